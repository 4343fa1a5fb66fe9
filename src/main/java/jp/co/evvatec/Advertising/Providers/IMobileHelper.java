/*
 * Wraps the iMobile SDK for an activity, with every publisher, media and spot ID read from string
 * resources. doOnCreate registers and starts two full-screen spots, interstitial (splash) and app
 * wall, and attaches logging listeners; the show methods later display those spots from the UI
 * thread. Each getAd*View method registers, starts and shows one inline spot into a new layout and
 * returns that layout. The icon views take one spot ID per call from a resource array, tracked by
 * the static spotIdIndex. doOnPause, doOnResume and doOnDestroy forward to the SDK's global stop,
 * start and teardown calls.
 */
package jp.co.evvatec.Advertising.Providers;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import jp.co.imobile.sdkads.android.FailNotificationReason;
import jp.co.imobile.sdkads.android.ImobileIconParams;
import jp.co.imobile.sdkads.android.ImobileSdkAd;
import jp.co.imobile.sdkads.android.ImobileSdkAdListener;
import jp.co.evvatec.nekotobi.R;

/**
 * IMobileのヘルパークラス
 */
public class IMobileHelper {
	
	private static final String TAG = "IMobileHelper";
	
	//
	// iMobile 設定値 ここから
	//
	// アイコンのタイトルの色 初期値：白
	private static String titleColor = "#FFFFFF";
	// アイコンのタイトルの表示／非表示 初期値：非表示
	private static boolean titleVisible = false;
	// アイコンの表示個数 初期値：1個
	private static int icons = 1;
	// アイコンのサイズ 物理ピクセル単位
	private static int iconSize = 57;
	// 次に使うアイコンのスポットIDの配列の位置（アイコン広告を作るたびに進む）
	private static int spotIdIndex = 0;
	//
	// iMobile 設定値 ここまで
	//
	
	
	/**
	 * iMobileの初期化
	 * @param activity
	 */
	public static void doOnCreate(Activity activity) {
		// Order of steps: the interstitial spot is registered and started, then its listener is
		// attached, then the wall spot is registered, given its listener and started.
		Log.v(TAG, "doOnCreate()");
		
		// スプラッシュ広告のスポット登録
		initSplashIMobile(activity);
		
		// スプラッシュ広告に対するリスナーの登録
		initListenerIMobile(activity);
		
		// iMobileアプリウォールの設定
		initWallIMobile(activity);
	}
	
	// OnPause
	public static void doOnPause() {
		// SDK-wide stop that takes no spot ID; startAll in doOnResume is its counterpart.
		ImobileSdkAd.stopAll();
	}
	
	// OnResume
	public static void doOnResume() {
		ImobileSdkAd.startAll();
	}

	// OnDestroy
	public static void doOnDestroy() {
		Log.v(TAG, "doOnDestroy()");
		// spotIdIndex is not reset here, so icon spot IDs taken before teardown stay used for the
		// rest of the process.
		ImobileSdkAd.activityDestory();
	}
	
	// iMobileアプリウォールの設定
	private static void initWallIMobile(Activity activity) {
		// iMobile アプリウォール 全画面登録
		ImobileSdkAd.registerSpotFullScreen(activity, 
											activity.getResources().getString(R.string.iMobile_PublisherID), 
											activity.getResources().getString(R.string.iMobile_MediaID), 
											activity.getResources().getString(R.string.iMobile_WallSpotID));
		// iMobile アプリウォール スポットのListenerを登録
		ImobileSdkAd.setImobileSdkAdListener(activity.getResources().getString(R.string.iMobile_WallSpotID), new ImobileSdkAdListener() {
			// The wall callbacks only log; nothing in this class reacts to wall ready, show,
			// click, close or failure events.
			@Override
			public void onAdReadyCompleted() {
				Log.d(TAG, "onAdReadyCompleted():Wall");
			}
			
			@Override
			public void onAdShowCompleted() {
				Log.d(TAG, "onAdShowCompleted():Wall");
			}
			
			@Override
			public void onAdCliclkCompleted() {
				Log.d(TAG, "onAdCliclkCompleted():Wall");
			}
			
			@Override
			public void onAdCloseCompleted() {
				Log.d(TAG, "onAdCloseCompleted():Wall");
			}
			
			@Override
			public void onFailed(FailNotificationReason reason) {
				Log.e(TAG, "onFailed:Rectangle():" + reason.toString());
			}
		});
		
		// iMobileアプリウォールの起動 スポットIDから広告データを受信します。引数はスポットID
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_WallSpotID));
	}
	
	// スプラッシュ広告のスポット登録
	private static void initSplashIMobile(Activity activity) {
		// iMobile スプラッシュ 全画面登録
		ImobileSdkAd.registerSpotFullScreen(activity, 
											activity.getResources().getString(R.string.iMobile_PublisherID), 
											activity.getResources().getString(R.string.iMobile_MediaID), 
											activity.getResources().getString(R.string.iMobile_InterstitialSpotID));
		// iMobile スプラッシュ スポットからデータを受信します。引数はスポットID
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_InterstitialSpotID));
	}
	
	// スプラッシュ広告に対するリスナーの登録
	private static void initListenerIMobile(Activity activity) {
		// Attaches to the same interstitial spot ID that initSplashIMobile registered and started
		// just before.
		ImobileSdkAd.setImobileSdkAdListener(activity.getResources().getString(R.string.iMobile_InterstitialSpotID), new ImobileSdkAdListener() {
			@Override
			public void onAdReadyCompleted() {
				Log.d(TAG, "onAdReadyCompleted()");
			}
			
			@Override
			public void onAdShowCompleted() {
				Log.d(TAG, "onAdShowCompleted()");
				
				// 広告表示操作後、広告が表示されているかどうか
				boolean isShowAD = ImobileSdkAd.isShowAd(activity.getResources().getString(R.string.iMobile_InterstitialSpotID));
				// Only a negative answer is logged; when the ad is showing nothing further
				// happens.
				if (isShowAD == false) {
					Log.d(TAG, "onAdShowCompleted() :: isShowAD:false");
				}
			}
			
			@Override
			public void onAdCliclkCompleted() {
				Log.d(TAG, "onAdCliclkCompleted()");
			}
			
			@Override
			public void onAdCloseCompleted() {
				Log.d(TAG, "onAdCloseCompleted()");
			}
			
			@Override
			public void onFailed(FailNotificationReason reason) {
				Log.e(TAG, "onFailed() reason:" + reason.toString());
			}
		});
	}
	
	/**
	 * スプラッシュ広告表示
	 * スポットIDから参照可能なスプラッシュ広告をオンデマンドに表示いたします。
	 * @param activity
	 */
	public static void showSplashOnDemand(final Activity activity) {
		// runOnUiThread lets this be called from any thread; on the UI thread the Runnable runs at
		// once, otherwise it is posted to the main thread.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.v(TAG, "showSplashOnDemand()");
				// Unlike showSplashExit, this call passes no per-call listener.
				ImobileSdkAd.showAd(activity, activity.getResources().getString(R.string.iMobile_InterstitialSpotID));
			}
		});
	}
	
	/**
	 * スプラッシュ広告表示
	 * 終了前広告のスプラッシュを表示し、閉じられたらactivityを終了します。
	 * 
	 * @param activity
	 */
	public static void showSplashExit(final Activity activity) {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.v(TAG, "showSplashExit()");
				// showAdForce is given its own listener that overrides only onAdCloseCompleted, so
				// the activity finishes once the user closes this splash.
				ImobileSdkAd.showAdForce(activity, 
											activity.getResources().getString(R.string.iMobile_InterstitialSpotID), 
											new ImobileSdkAdListener() {
					@Override
					public void onAdCloseCompleted() {
						activity.finish();
					}
				});
			}
		});
	}
	
	/**
	 * アプリウォール表示
	 * スポットIDから参照可能なアプリウォールをオンデマンドに表示いたします。
	 * @param activity
	 */
	public static void showWallAd(final Activity activity) {
		// Same UI-thread hand-off as showSplashOnDemand.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				Log.v(TAG, "showWallAd()");
				// Shows the wall spot that initWallIMobile registers and starts inside doOnCreate.
				ImobileSdkAd.showAd(activity, activity.getResources().getString(R.string.iMobile_WallSpotID));
			}
		});
	}
	
	/**
	 * アイコン広告
	 * インラインスポットとして登録されているスポットIDの、ビジュアルアイコン広告を表示します
	 * @param activity
	 * @return
	 */
	public static RelativeLayout getAdIconView(Activity activity) {
		// The shorter overloads fill missing arguments from the static defaults; this one gives 1
		// icon of 57 px with the title hidden and a white title colour.
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}

	/**
	 * アイコン広告
	 * インラインスポットとして登録されているスポットIDの、ビジュアルアイコン広告を表示します
	 * @param activity
	 * @return
	 */
	public static RelativeLayout getAdIconView(Activity activity, int icons) {
		// The caller's icon count is kept; size, title flag and colour come from the defaults.
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	/**
	 * アイコン広告
	 * インラインスポットとして登録されているスポットIDの、ビジュアルアイコン広告を表示します
	 * @param activity
	 * @return
	 */
	public static RelativeLayout getAdIconView(Activity activity, int icons, int iconSize) {
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	/**
	 * アイコン広告
	 * インラインスポットとして登録されているスポットIDの、ビジュアルアイコン広告を表示します
	 * @param activity
	 * @return
	 */
	public static RelativeLayout getAdIconView(Activity activity, int icons, int iconSize, boolean titleVisible) {
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	/**
	 * アイコン広告
	 * インラインスポットとして登録されているスポットIDの、ビジュアルアイコン広告を表示します
	 * @param activity
	 * @return
	 */
	public static RelativeLayout getAdIconView(Activity activity, int icons, int iconSize, boolean titleVisible, String titleColor) {
		
		Log.v(TAG, "getAdIconView() icons:" + icons + " iconSize:" + iconSize + " titleVisible:" + titleVisible + " titleColor:" + titleColor);
		
		ImobileIconParams iconParam = new ImobileIconParams();
		iconParam.setIconNumber(icons);							// アイコン個数を指定
		iconParam.setIconSize(iconSize);			 			// アイコンサイズを指定
		iconParam.setIconTitleEnable(false); 					// アイコンのタイトル表示可否を指定
		
		// 動的ビューの設定
		RelativeLayout imaidicon = new RelativeLayout(activity);
		
		// 登録されているインラインスポットIDの広告を表示する
		String[] spotIds = activity.getResources().getStringArray(R.array.iMobile_IconSpotID);
		// Each call takes the next entry of the iMobile_IconSpotID array: with 3 entries, the
		// first three calls use indices 0, 1 and 2, and the fourth logs an error and returns an
		// empty layout. The index is static, so it is shared by every caller and activity.
		if(spotIdIndex < spotIds.length ) {
			Log.i(TAG, "spotID:" + spotIds[spotIdIndex]);
			// Register, start, then show: the inline spot is registered with the publisher and
			// media IDs, start fetches its ad data, and showAd renders into imaidicon using
			// iconParam.
			ImobileSdkAd.registerSpotInline(activity, 
											activity.getResources().getString(R.string.iMobile_PublisherID), 
											activity.getResources().getString(R.string.iMobile_MediaID), 
											spotIds[spotIdIndex]);
			// スポットIDから広告データを取得します
			ImobileSdkAd.start(spotIds[spotIdIndex]);
			// スポットIDから広告を表示します
			ImobileSdkAd.showAd(activity, spotIds[spotIdIndex], imaidicon, iconParam);
			// Incremented only in this branch, so once the array is used up the index stays at its
			// length.
			spotIdIndex++;
		} else {
			Log.e(TAG, "Please check IMobileHelper");
		}
		
		// Returned in both branches; when no spot ID was left the caller gets an empty
		// RelativeLayout.
		return imaidicon;
	}
	
	
	/**
	 * アイコン広告
	 * インラインスポットとして登録されているスポットIDの、ビジュアルアイコン広告を表示します
	 * orientationは使用しません。
	 * @param activity
	 * @return
	 */
	public static View getAdIconView(Activity activity, int icons, int iconSize, boolean titleVisible, String titleColor, int orientation) {
		
		// Logs and then delegates to the five-argument version, so the same values are logged
		// twice per call.
		Log.v(TAG, "getAdIconView() icons:" + icons + " iconSize:" + iconSize + " titleVisible:" + titleVisible + " titleColor:" + titleColor);
		
		return getAdIconView(activity, icons, iconSize, titleVisible, titleColor);
	}
	
	/**
	 * 四角広告
	 * インラインスポットとして登録されている矩形サイズの広告を表示します。
	 * @param activity
	 * @return
	 */
	public static LinearLayout getAdRectangleView(final Activity activity) {
		Log.v(TAG, "getAdRectangleView");
		
		// 動的ビュー
		LinearLayout imaidrec = new LinearLayout(activity);
		// サイズ自動で設定
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // WRAP_CONTENT in both directions lets the layout take the size of the ad rendered into
        // it.
        imaidrec.setLayoutParams(params);
		
		// 矩形広告のスポット登録
		ImobileSdkAd.registerSpotInline(activity, 
										activity.getResources().getString(R.string.iMobile_PublisherID), 
										activity.getResources().getString(R.string.iMobile_MediaID), 
										activity.getResources().getString(R.string.iMobile_RectSpotID));
		// インラインスポットのlistenerを登録
		ImobileSdkAd.setImobileSdkAdListener(activity.getResources().getString(R.string.iMobile_RectSpotID), new ImobileSdkAdListener() {
			@Override
			public void onAdReadyCompleted() {
				Log.d(TAG, "onAdReadyCompleted():Rectangle");
			}
			
			@Override
			public void onAdShowCompleted() {
				Log.d(TAG, "onAdShowCompleted():Rectangle");
			}
			
			@Override
			public void onAdCliclkCompleted() {
				Log.d(TAG, "onAdCliclkCompleted():Rectangle");
			}
			
			@Override
			public void onAdCloseCompleted() {
				Log.d(TAG, "onAdCloseCompleted():Rectangle");
			}
			
			@Override
			public void onFailed(FailNotificationReason reason) {
				Log.e(TAG, "onFailed:Rectangle():" + reason.toString());
			}
		});
		
		// インラインスポットにウォールスポット同様にstartとshowを行う
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_RectSpotID));
		// Each call registers the rect spot ID again, sets a new listener on it and shows into a
		// new LinearLayout.
		ImobileSdkAd.showAd(activity, activity.getResources().getString(R.string.iMobile_RectSpotID), imaidrec);
		
		// The same layout that showAd was given is returned, so adding it to the screen displays
		// the ad.
		return imaidrec;
	}
	
	/**
	 * バナー広告
	 * インラインスポットとして登録されているスポットIDのビジュアルバナーを表示します
	 * @param activity
	 * @return
	 */
	public static LinearLayout getAdBannerView(final Activity activity) {
		// Same register, listener, start and show sequence as getAdRectangleView, applied to the
		// banner spot ID.
		Log.v(TAG, "getAdBannerView");
		
		// 動的ビュー
		LinearLayout imaidbanner = new LinearLayout(activity);
		// サイズ自動で設定
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imaidbanner.setLayoutParams(params);
		
		// バナー広告のスポット登録
		ImobileSdkAd.registerSpotInline(activity, 
										activity.getResources().getString(R.string.iMobile_PublisherID), 
										activity.getResources().getString(R.string.iMobile_MediaID), 
										activity.getResources().getString(R.string.iMobile_BannerSpotID));
		// インラインスポットのlistenerを登録
		ImobileSdkAd.setImobileSdkAdListener(activity.getResources().getString(R.string.iMobile_BannerSpotID), new ImobileSdkAdListener() {
			@Override
			public void onAdReadyCompleted() {
				Log.d(TAG, "onAdReadyCompleted():Banner");
			}
			
			@Override
			public void onAdShowCompleted() {
				Log.d(TAG, "onAdShowCompleted():Banner");
			}
			
			@Override
			public void onAdCliclkCompleted() {
				Log.d(TAG, "onAdCliclkCompleted():Banner");
			}
			
			@Override
			public void onAdCloseCompleted() {
				Log.d(TAG, "onAdCloseCompleted():Banner");
			}
			
			@Override
			public void onFailed(FailNotificationReason reason) {
				Log.e(TAG, "Banner():" + reason.toString());
			}
		});
		
		// インラインスポットにウォールスポット同様にstartとshowを行う
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_BannerSpotID));
		
		// The ad is shown into imaidbanner, the layout returned to the caller.
		ImobileSdkAd.showAd(activity, activity.getResources().getString(R.string.iMobile_BannerSpotID), imaidbanner);
		
		return imaidbanner;
	}
	
	/**
	 * ハウス広告バナー
	 * インラインスポットとして登録されているスポットIDのビジュアルバナーを表示します
	 * @param activity
	 * @return
	 */
	public static LinearLayout getHouseAdView(final Activity activity) {
		// Same sequence as getAdBannerView on the house-ad spot ID; the listener logs under the
		// Banner label.
		Log.v(TAG, "getHouseAdView");
		
		// 動的ビュー
		LinearLayout imaidbanner = new LinearLayout(activity);

		// サイズ自動で設定
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        imaidbanner.setLayoutParams(params);
		
		// ハウス広告のスポット登録
		ImobileSdkAd.registerSpotInline(activity, 
										activity.getResources().getString(R.string.iMobile_PublisherID), 
										activity.getResources().getString(R.string.iMobile_MediaID), 
										activity.getResources().getString(R.string.iMobile_HouseAdSpotID));
		// インラインスポットのlistenerを登録
		ImobileSdkAd.setImobileSdkAdListener(activity.getResources().getString(R.string.iMobile_HouseAdSpotID), new ImobileSdkAdListener() {
			@Override
			public void onAdReadyCompleted() {
				Log.d(TAG, "onAdReadyCompleted():Banner");
			}
			
			@Override
			public void onAdShowCompleted() {
				Log.d(TAG, "onAdShowCompleted():Banner");
			}
			
			@Override
			public void onAdCliclkCompleted() {
				Log.d(TAG, "onAdCliclkCompleted():Banner");
			}
			
			@Override
			public void onAdCloseCompleted() {
				Log.d(TAG, "onAdCloseCompleted():Banner");
			}
			
			@Override
			public void onFailed(FailNotificationReason reason) {
				Log.e(TAG, "Banner():" + reason.toString());
			}
		});
		
		// インラインスポットにウォールスポット同様にstartとshowを行う
		ImobileSdkAd.start(activity.getResources().getString(R.string.iMobile_HouseAdSpotID));
		
		// HouseAdBanner.getView nests this returned layout inside its top-centred frame.
		ImobileSdkAd.showAd(activity, activity.getResources().getString(R.string.iMobile_HouseAdSpotID), imaidbanner);
		
		return imaidbanner;
	}
}
