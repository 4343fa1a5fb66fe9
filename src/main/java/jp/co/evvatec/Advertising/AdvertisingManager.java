/*
 * Relays the host Activity's lifecycle callbacks to the banner, scene, splash and provider
 * helpers, so the game only calls these static hooks from its own Activity methods. Create builds
 * the ad layers and initialises the providers, resume, pause and destroy reach IMobileHelper, and
 * start, stop and restart only log.
 */
package jp.co.evvatec.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;

import jp.co.evvatec.Advertising.Providers.AMoAdHelper;
import jp.co.evvatec.Advertising.Providers.IMobileHelper;

public class AdvertisingManager {

	private static String TAG = "GoodiaAdvertising";

	public static void doOnCreate(Activity activity, FrameLayout mainLayout) {
		Log.v(TAG, "doOnCreate()");
		// The banner layer is added to mainLayout before the scene layer, so the scene placements
		// draw above the banner in the FrameLayout.
		BannerManager.doOncreate(activity, mainLayout);
		SceneManager.doOnCreate(activity, mainLayout);
		SplashAdManager.doOnCreate(activity);
		AMoAdHelper.doOnCreate(activity);
		IMobileHelper.doOnCreate(activity);

	}

	public static void doOnStart(Activity activity) {
		Log.v(TAG, "doOnStart()");
	}

	public static void doOnResume(Activity activity) {
		Log.v(TAG, "doOnResume()");
		IMobileHelper.doOnResume();
	}

	public static void doOnPause(Activity activity) {
		Log.v(TAG, "doOnPause()");
		BannerManager.doOnPause(activity);
		IMobileHelper.doOnPause();
	}

	public static void doOnStop(Activity activity) {
		Log.v(TAG, "doOnStop()");
	}

	public static void doOnDestroy(Activity activity) {
		Log.v(TAG, "doOnDestroy()");
		BannerManager.doOnDestroy(activity);
		IMobileHelper.doOnDestroy();
	}

	public static void doOnRestart(Activity activity) {
		Log.v(TAG, "doOnRestart()");
	}

	/**
	 * Shows the exit ad when back is pressed on the title or ending scene.
	 * 
	 * @param activity
	 */
	public static void doOnBackPressed(Activity activity) {
		Log.v(TAG, "doOnBackPressed()");
		// currentScene is written synchronously by SceneManager.setScene, so this sees the latest
		// scene; in any other scene the back press does nothing here.
		if (SceneManager.currentScene == SceneManager.GameSceneCode.SCENE_TITLE.getValue()
				|| SceneManager.currentScene == SceneManager.GameSceneCode.SCENE_ENDING
						.getValue()) {
			SplashAdManager.doOnBackPressed(activity);
		}
	}

}
