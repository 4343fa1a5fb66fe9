package jp.co.evvatec.Advertising;

import android.app.Activity;
import android.util.Log;

import jp.co.evvatec.Advertising.Providers.IMobileHelper;

public class SplashAdManager {

	private static final String TAG = "SplashAdManager";

	public SplashAdManager() {

	}

	public static void doOnCreate(Activity activity) {

	}

	/**
	 * It will show the exit ad, so, don't to call it by yourself.
	 * 
	 * @param activity
	 */
	public static void doOnBackPressed(Activity activity) {
		IMobileHelper.showSplashExit(activity);
	}

	/**
	 * Shows a splash like ad on every third count.
	 * 
	 * @param adCount
	 */
	public static void showOptionalAd(Activity activity, int adCount) {
		Log.d(TAG, "showOptionalAd:" + adCount);
		// Counts 0, 3, 6 and so on show the ad. Java's remainder keeps the sign, so a negative
		// count shows it only for multiples of 3.
		int modIdx = adCount % 3;
		if (modIdx == 0) {
			IMobileHelper.showSplashOnDemand(activity);
		}
	}

	public static void showOptionalAdRank(Activity activity) {
		IMobileHelper.showSplashOnDemand(activity);
	}

	public static void showExitAd(Activity activity) {
		IMobileHelper.showSplashExit(activity);
	}

}
