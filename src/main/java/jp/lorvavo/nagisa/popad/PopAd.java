/*
 * Shows pop-up ads in an AlertDialog, with all state held in static fields and a SharedPreferences
 * file. init must run first: it stores the context and preferences and counts launches. load and
 * show fetch the ad list through AdFetcher, and the response callback stores it and, when a tag
 * was passed, shows an ad. To pick an ad for a tag, getAdBody filters the list by tag, applies a
 * persisted call counter against the interval, handles skip-head, rotates through the matching
 * ads, and drops disabled or already-installed ads. showAdDialog builds the dialog, and
 * onClickDialogButton opens the ad URL.
 */
package jp.lorvavo.nagisa.popad;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import jp.lorvavo.nagisa.popad.com.AdFetcher;
import jp.lorvavo.nagisa.popad.com.AdResponseCallback;
import jp.lorvavo.nagisa.popad.model.AdBody;
import jp.lorvavo.nagisa.popad.model.DeveloperInfo;
import jp.lorvavo.nagisa.popad.util.PackageManagerUtil;

public class PopAd {
    private static final String TAG_COMMON = "jp.lorvavo.nagisa.popad";

    /**
     * Recreated by every loadAd call; the positive-button handler uses it to report clicks, so
     * that handler depends on a fetch having been started.
     */
    private static AdFetcher fetcher;
    /**
     * show overwrites this, so dialogs and URL launches use whichever context was stored last.
     */
    private static Context context;
    private static SharedPreferences pref;
    /**
     * Set to true only in onReceiveResponse; init resets it to false.
     */
    private static boolean loaded = false;
    /**
     * Becomes true only if init reaches its end; any exception in init is swallowed and leaves it
     * false, so loadAd then only logs a warning.
     */
    private static boolean inited = false;
    private static AdCallback adCallback;
    private static DeveloperInfo devInfo;
    /**
     * Ad list from the latest response; extractAdByTag iterates it directly, so callers check it
     * for null first.
     */
    private static AdBody[] posts;


    private PopAd() {}

    /**
     * 初期化処理。
     *
     * media_idを指定する。
     *
     *
     * @param product
     */
    public static void init(Context context, String product) {
        // Same as the three-argument init with no callback.
        PopAd.init(context, product, null);
    }

    public static void init(Context context, String product, AdCallback callback) {
        try {
            PopAd.context = context;
            // This file holds the launch count, the shared call counter, the rotation index and
            // interval stamp for each tag, and the disabled flag for each ad.
            pref = PopAd.context.getSharedPreferences("nagisa_ad_preferences_qhih" , Context.MODE_PRIVATE);
            PopAd.loaded = false;
            PopAd.inited = false;
            PopAd.adCallback = callback;
            devInfo = new DeveloperInfo(product);

            /** 起動回数をカウント */
            int lt = pref.getInt("nagisa_ad_launch_times_qhih", 0);
            SharedPreferences.Editor spe = pref.edit();
            spe.putInt("nagisa_ad_launch_times_qhih", ++lt).commit();

            PopAd.inited = true;
        } catch(Exception e){}
    }

    /**
     * 広告取得処理を行う。
     */
    public static void load() {
        PopAd.loadAd(null);
    }

    /**
     * 広告を表示する。
     *
     * @param action_tag action tag
     *
     */
    public static void show(Context context, final String action_tag) {
        PopAd.context = context;

        // With an ad list already loaded, the ad is shown at once; otherwise a fetch starts and
        // the tag is passed on so the response shows the ad.
        if(PopAd.loaded && PopAd.posts != null){
            PopAd.showAd(action_tag);
        } else {
            PopAd.loadAd(action_tag);
        }
    }


    private static void loadAd(final String withShowAd) {
        if(PopAd.inited == false) {
            Log.w(PopAd.TAG_COMMON, "-8 : popad is not inited.");
        } else {
            PopAd.fetcher = new AdFetcher(context, new AdResponseCallback() {

                @Override
                public void onTimeout() {
                    Log.w(PopAd.TAG_COMMON, "timeout.");
                }

                @Override
                public void onReceiveResponse(AdBody[] adroot) {
                    // Each response replaces the previous list; loaded stays true from here on.
                    PopAd.posts = adroot;
                    PopAd.loaded = true;

                    /** コールバック呼出し */
                    if (PopAd.adCallback != null) PopAd.adCallback.onAdLoaded(adroot);

                    // Only calls that come through show pass a tag; load passes null, so it only
                    // caches the ads.
                    if (withShowAd != null) {
                        PopAd.showAd(withShowAd);
                    }
                }

                @Override
                public void onReceiveError(AdFetcher.PopAdError err,String errMessage) {
                    // Errors and timeouts only log and leave loaded unchanged, so a later show
                    // starts a new fetch.
                    Log.w(PopAd.TAG_COMMON, "-8 : " + err.getErrorCode() + ", msg:" + errMessage);
                }

            });

            try {
                PopAd.fetcher.fetch(devInfo);
            } catch (Exception e){
                Log.d(PopAd.TAG_COMMON, "unknown error.");
            }
        }

    }


    private static void showAd(String withShowAd) {
        if(PopAd.loaded == false) {
            Log.d(PopAd.TAG_COMMON, AdFetcher.PopAdError.CLIENTERROR.getErrorCode() + " : Ad is not loaded.");
        } else {
            AdBody ad = PopAd.getAdBody(withShowAd);
            // Null means no ad qualified this time, and nothing is shown.
            if(ad != null) {
                PopAd.showAdDialog(ad);
            }
        }

    }

    /**
     * Keeps the ads whose action_tag equals the tag exactly, skipping null entries, and preserves
     * their order in posts.
     */
    private static List<AdBody> extractAdByTag(String tag) {
        List<AdBody> adList = new ArrayList<AdBody>();

        for(AdBody ad: PopAd.posts) {
            if(ad == null || ad.action_tag == null || ad.action_tag.equals(tag) == false){
                continue;
            }

            adList.add(ad);

            /** 広告の更新時刻をチェック */
            String updatedInterval = pref.getString(tag + "_interval_updated", null);
            // A changed interval_updated value resets the shared call counter to 0, so the
            // interval cycle starts over. Like the interval, only the first matching ad's value counts.
            if(adList.size() == 1 && (updatedInterval == null || updatedInterval.equals(ad.interval_updated) == false)) {
                SharedPreferences.Editor spe = pref.edit();
                spe.putString(tag + "_interval_updated", ad.interval_updated).commit();
                spe.putInt("nagisa_ad_indicate_check_times_qhih", 0).commit();
            }
        }

        return adList;
    }


    /**
     * Actionタグから広告情報を取得
     * 1. 呼び出し回数が表示間隔(interval)の倍数の時のみ表示
     * 2. 表示済みで無効化された広告は出さない(display_typeで)
     * 3. 既にインストールされている場合は出さない
     * 4. skipHeadがある場合、0回目は表示しない
     * @param action_tag
     */
    private static AdBody getAdBody(String action_tag) {
        List<AdBody> adList = extractAdByTag(action_tag);

        AdBody ad = null;
        if(adList.size() == 0) {
            return ad;
        }

        // Skip-head and interval come from the first matching ad only.
        boolean skip_head = "1".equals(adList.get(0).action_tag_skip_head);

        /** 呼び出し回数を取る */
        int indicate_check_times = pref.getInt("nagisa_ad_indicate_check_times_qhih", 0);

        // A null interval gives 0 and an unparsable one gives -1; both make every ad fail the
        // interval check below, so nothing is shown.
        int interval = PopAd.checkInterval(adList.get(0).interval);

        /** 呼び出し回数+1をセット */
        SharedPreferences.Editor spe = pref.edit();
        // The counter is incremented before any decision, so every call counts even when no ad is
        // shown.
        spe.putInt("nagisa_ad_indicate_check_times_qhih", indicate_check_times + 1).commit();

        /** もし頭からNGなら出さない */
        if(indicate_check_times == 0 && skip_head){
            // Overwrites the increment above so the counter jumps from 0 to 2; with an interval of
            // 2, the next call sees 2, and 2 % 2 == 0 makes it eligible.
            spe.putInt("nagisa_ad_indicate_check_times_qhih", indicate_check_times + 2).commit();
            return ad;
        }

        /** 刷る回数の確認：表示できるかチェック */
        String indexKey = "nagisa_ad_indicated_ad_index_" + action_tag;
        // Defaults to -1 so the first call, after the increment, starts at position 0.
        int indicateAdIndex = pref.getInt(indexKey, -1);

        indicateAdIndex ++;
        if(indicateAdIndex >= adList.size()) {
            indicateAdIndex = 0;
        }

        for(int cnt = 0; cnt < adList.size(); cnt++){
            // Walks every position once, starting at the next index and wrapping; with 3 ads and a
            // start of 2, the tokens are 2, 0, 1.
            int token = indicateAdIndex + cnt;
            if(token >= adList.size()) {
                token = token - adList.size();
            }

            try{
                // Saves the last token tried, so the next call starts one position after it.
                spe.putInt(indexKey, token).commit();
                // Tokens count from the end of the list; with 3 ads, token 0 selects
                // adList.get(2).
                ad = adList.get(adList.size() - token - 1);

                /** 刷る回数をチェック */
                if(interval <= 0 || indicate_check_times % interval != 0) {
                    continue;
                }

                /** 表示済みで無効化された広告は出さない */
                if(PopAd.isDisabledAd(ad)) {
                    continue;
                }

                /** 3. アプリインストール済みなら出さない */
                PackageInfo app_info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
                int min = app_info.versionCode;
                int max = app_info.versionCode + 1;
                int current = app_info.versionCode;

                String minStr = ad.min_version;
                String maxStr = ad.max_version;

                // An ad's min and max override the defaults; a parse failure is caught below and
                // the loop moves on to the next ad.
                if(minStr != null && minStr.length() > 0){
                    min = Integer.parseInt(minStr);
                }
                if(maxStr != null && maxStr.length() > 0){
                    max = Integer.parseInt(maxStr);
                }

                // Skipped when the host version is in [min, max) and the advertised package is
                // already installed.
                if(current >= min && current < max && PopAd.isDisabledAd(ad) == false
                        && ad.app_identifier != null && ad.app_identifier.length() > 0
                        && PackageManagerUtil.isExistApplication(context, ad.app_identifier) == true) {
                    continue;
                }

                return ad;
            } catch(NumberFormatException e) {
                Log.w(PopAd.TAG_COMMON, AdFetcher.PopAdError.PARAMETERERROR.getErrorCode() + " : Version number is not valid.");
            } catch (PackageManager.NameNotFoundException e) {
                Log.w(PopAd.TAG_COMMON, AdFetcher.PopAdError.PARAMETERERROR.getErrorCode() + " : version infomation is not valid.");
            }
        }

        return null;
    }

    /**
     * Returns 0 for null, -1 for an unparsable string, and otherwise the parsed value.
     */
    private static int checkInterval(String interval) {
        int intervalInt = 0;
        if(interval != null) {
            intervalInt = -1;
            try {
                intervalInt = Integer.parseInt(interval);
            } catch(NumberFormatException e){
            }
        }

        return intervalInt;
    }

    /**
     * Always returns null. When posts is loaded, it refreshes the interval stamp for the first ad
     * of the tag and notifies onAdIgnored.
     */
    private static AdBody getAdBodyOrIgnore(String action_tag) {
        if(PopAd.inited == false) {
            Log.d(PopAd.TAG_COMMON, AdFetcher.PopAdError.CLIENTERROR.getErrorCode() + " : Ad is not initialized.");
        } else if(PopAd.posts != null) {
            List<AdBody> adList = extractAdByTag(action_tag);
            /** 1. 対象のアクションタグが提示されていない場合スルー */
            for(AdBody ad: adList) {
                if(ad.action_tag == null || ad.action_tag.length() <= 0) {
                    continue;
                }
                String atString = ad.action_tag;
                String updatedInterval = pref.getString(action_tag + "_interval_updated", null);

                if(ad == adList.get(0) && (updatedInterval == null || updatedInterval.equals(ad.interval_updated) == false)) {
                    SharedPreferences.Editor spe = pref.edit();
                    spe.putString(action_tag + "_interval_updated", ad.interval_updated).commit();
                }

                if(atString.equals(action_tag) == false) {
                    continue;
                }
            }
            if(PopAd.adCallback != null) {
                PopAd.adCallback.onAdIgnored();
            }

            return null;
        }

        return null;
    }

    /**
     * skip_headが"1"なら初回表示をスキップする広告
     */

    private static boolean skipAdAtFirstTime(AdBody ad) {
        return (ad.skip_head != null && "1".equals(ad.skip_head));
    }

    /**
     * 表示無効フラグが立っているか
     */
    private static boolean isDisabledAd(AdBody ad) {
        // The flag is stored by ad id and persists across launches; it is set when a "once" ad is
        // shown or a "jump" ad is clicked through.
        return pref.getBoolean(getDisabledAdKey(ad), false);
    }

    private static String getDisabledAdKey(AdBody ad) {
        return "nagisa_ad_need_display_qhih_" + ad.id;
    }

    private static void showAdDialog(final AdBody data) {
        /** Looperの無いスレッドからも呼べるようにする */
        if(Looper.myLooper() == null) {
            Looper.prepare();
        }

        AlertDialog.Builder alertDlg = new AlertDialog.Builder(context);

        // タイトル設定
        alertDlg.setTitle(data.title);

        // 内容設定
        alertDlg.setMessage(data.body);
        // OKボタン設定
        if(data.button1 != null && data.button1.length() > 0) {
            alertDlg.setPositiveButton(data.button1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PopAd.onClickDialogButton(data,dialog,Dialog.BUTTON_POSITIVE);
                    PopAd.fetcher.requestMeasureClick(data);
                }
            });
        }

        if(data.button2 != null && data.button2.length() > 0) {
            // NGボタン設定
            alertDlg.setNegativeButton(data.button2, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    PopAd.onClickDialogButton(data,dialog,Dialog.BUTTON_NEGATIVE);
                }
            });
        }

        /** コールバック呼び出し */
        if((PopAd.adCallback != null && PopAd.adCallback.onPreShowAd(data)) || PopAd.adCallback == null){

            // アラーﾄの作成
            alertDlg.create().show();
            // "once" ads are disabled as soon as they are shown.
            if("once".equals(data.display_type)) {
                PopAd.pref.edit().putBoolean(getDisabledAdKey(data), true).commit();
            }

            if(PopAd.adCallback != null) {
                PopAd.adCallback.onShowAd(data);
            }
        }
    }

    private static void onClickDialogButton(AdBody data,DialogInterface dialog, int which) {
        switch(which) {
            case Dialog.BUTTON_POSITIVE:
                String url = data.url;
                // A null URL only dismisses the dialog, with no disabling and no callback.
                if(url == null) {
                    dialog.dismiss();
                    return;
                }

                // "jump" ads are disabled only after a positive click with a non-null URL.
                if("jump".equals(data.display_type)) {
                    PopAd.pref.edit().putBoolean(getDisabledAdKey(data), true).commit();
                }

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);

                // An empty URL starts no activity, but the callback below still reports a result
                // of true.
                if(url != null && url.length() > 0) {
                    PopAd.context.startActivity(intent);
                }

                if(PopAd.adCallback != null) {
                    PopAd.adCallback.onAdResult(true, data.url, false);
                }

                dialog.dismiss();
                break;
            case Dialog.BUTTON_NEUTRAL:
            // Every button other than the positive one only dismisses the dialog.
            case Dialog.BUTTON_NEGATIVE:
            default:
                dialog.dismiss();
        }
    }

}
