package jp.co.evvatec.Advertising.Providers;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.amoad.amoadsdk.AMoAdSdk;
import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.amoad.amoadsdk.view.APSDKAdView;

import java.util.HashMap;

import jp.co.evvatec.nekotobi.R;

/**
 * AMoAdのヘルパークラス
 */
public class AMoAdHelper {

	private static final String TAG = "AMoAdHelper";
	
	//
	// AMoAd 設定値 ここから
	//
	// アイコンのタイトルの色 初期値：白
	private static String titleColor = "#FFFFFF";
	// アイコンのタイトルの表示／非表示 初期値：非表示
	private static boolean titleVisible = false;
	// アイコンの表示個数 初期値：1個
	private static int icons = 1;
	// アイコンのサイズ 物理ピクセル単位
	private static int iconSize = 57;
	//
	// AMoAd 設定値 ここまで
	//
	
	/**
	 * AMoAdの初期化
	 * @param activity
	 */
	public static void doOnCreate(Activity activity) {
		// Sends the device UUID through the SDK. Call this from the hosting activity's onCreate,
		// before any AMoAd view or the wall is shown.
		Log.v(TAG, "doOnCreate()");
		// UUID送信
		AMoAdSdk.sendUUID(activity);
	}
	
	/**
	 * AMoAd アプリウォール画面を表示する。
	 * @param activity
	 */
	public static void showAppliPromotion(Activity activity) {
		Log.v(TAG, "showAppliPromotion() :: Showing the AMoAdSdkWallActivity");
		// This is an explicit intent to the SDK's wall activity. That activity must be declared in
		// the manifest, or startActivity throws.
		Intent intent = new Intent(activity, AMoAdSdkWallActivity.class);
		// 起動
		activity.startActivity(intent);
	}
	
	/**
	 * アイコンビュー
	 * @param activity
	 * @return
	 */
	public static APSDKAdView getIconView(Activity activity) {
		// The overloads below fill every omitted argument from the static defaults above. Changing
		// a default therefore changes every caller that leaves that argument out.
		return getIconView(activity, icons, iconSize, titleVisible, titleColor);
	}

	/**
	 * アイコンビュー
	 * @param activity
	 * @return
	 */
	public static APSDKAdView getIconView(Activity activity, int icons) {
		return getIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	/**
	 * アイコンビュー
	 * @param activity
	 * @return
	 */
	public static APSDKAdView getIconView(Activity activity, int icons, int iconSize) {
		return getIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	/**
	 * アイコンビュー
	 * @param activity
	 * @return
	 */
	public static APSDKAdView getIconView(Activity activity, int icons, int iconSize, boolean titleVisible) {
		return getIconView(activity, icons, iconSize, titleVisible, titleColor);
	}

	/**
	 * アイコンビュー
	 * @param activity
	 * @return
	 */
	public static APSDKAdView getIconView(Activity activity, int icons, int iconSize, boolean titleVisible, String titleColor) {
		// アイコンアプリ用設定
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("isz", Integer.toString(iconSize));			// アイコンサイズ
		// The icon area is the icon size plus 10 pixels. For example, the default 57 gives 67,
		// which leaves room around each icon.
		params.put("iuz", Integer.toString(iconSize + 10));	// アイコン領域サイズ
		
		// The parameter map holds only strings, so the flag is sent as the literal text "true" or
		// "false".
		if(titleVisible) {
			params.put("idt", "true");		// タイトルの表示可非の設定 "true" or "false"
		} else {
			params.put("idt", "false");		// タイトルの表示可非の設定 "true" or "false"
		}
		
		params.put("fsz", "10px");					// フォントサイズの設定
		params.put("itc", titleColor);		// 文字色の設定 #RRGGBB形式
		
		// The app key is read from a string resource. The icon count is passed straight to the SDK
		// and is not range-checked here.
		APSDKAdView iconView = new APSDKAdView(activity, activity.getResources().getString(R.string.AMoAd_IconAppKey), icons, params);
		// The view fills its parent, so the caller controls placement through the container it
		// adds the view to.
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		iconView.setLayoutParams(lp);
		
		return iconView;
	}
	
	/**
	 * アモアドボタンの設置（ログ出力のみ）
	 * @param type ボタンの種別
	 * @param visible 表示するかどうか
	 * @param x 表示位置（X座標）
	 * @param y 表示位置（Y座標）
	 * @param width 幅
	 * @param height 高さ
	 */
	public static void setAmoadButton(Activity activity, int type, boolean visible, float x, float y, float width, float height ) {
		// This only logs its arguments. No button is created, moved or hidden.
		Log.v(TAG, "setAmoadButton:" + type + "_" + visible + "_" + x + "_" + y + "_" + width + "_" + height);
	}
}
