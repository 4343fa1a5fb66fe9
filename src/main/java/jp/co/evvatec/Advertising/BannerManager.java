/*
 * Puts the provider's banner view at the bottom centre of the game's root layout and relays pause,
 * resume and destroy to IMobileHelper.
 */
package jp.co.evvatec.Advertising;

import android.app.Activity;
import android.util.Log;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jp.co.evvatec.Advertising.Providers.IMobileHelper;

public class BannerManager {
	private static final String TAG = "BannerManager";

	public static void doOncreate(Activity activity, FrameLayout mainLayout) {
		Log.v(TAG, "doOnCreate()");
		RelativeLayout bannerLayout = new RelativeLayout(activity);
		bannerLayout.setContentDescription("bannerLayout");
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
		
		// The provider is initialised before its banner view is requested, because
		// AdvertisingManager runs this before its own IMobileHelper.doOnCreate call.
		IMobileHelper.doOnCreate(activity);
		bannerLayout.addView(IMobileHelper.getAdBannerView(activity), lp);
		
		// Added without layout params, bannerLayout takes the FrameLayout's default full-size
		// params, so ALIGN_PARENT_BOTTOM puts the banner at the bottom of the root.
		mainLayout.addView(bannerLayout);
	}

	public static void doOnDestroy(Activity activity) {
		IMobileHelper.doOnDestroy();
	}

	public static void doOnPause(Activity activity) {
		IMobileHelper.doOnPause();
	}

	public static void doOnResume(Activity activity) {
		IMobileHelper.doOnResume();
	}

}
