/*
 * Builds a horizontally centred house-ad banner: a full-width outer frame wraps an inner
 * wrap-sized frame pinned top-centre, which holds the view from IMobileHelper.getHouseAdView. Each
 * getView call runs IMobileHelper.doOnCreate first, so the full-screen iMobile spots are
 * registered again on every call; the three lifecycle hooks do nothing.
 */
package jp.co.evvatec.Advertising.Providers;

import android.app.Activity;
import android.view.Gravity;
import android.widget.FrameLayout;

/**
 * HouseAdのヘルパークラス
 */
public class HouseAdBanner {

	
	private static final String TAG = "HouseAdBanner";
	
	public static FrameLayout getView(Activity activity) {
		
		FrameLayout houseAd = new FrameLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.CENTER_HORIZONTAL;
		houseAd.setLayoutParams(params);

		// iMobileの初期化
		IMobileHelper.doOnCreate(activity);
		
		FrameLayout bannerAd  = new FrameLayout(activity);
		FrameLayout.LayoutParams paramsBanner = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		paramsBanner.setMargins(0, 0, 0, 0);
		// CENTER | TOP centres the inner frame horizontally and pins it to the top of the outer
		// frame.
		paramsBanner.gravity = Gravity.CENTER | Gravity.TOP;
		bannerAd.setLayoutParams(paramsBanner);
		bannerAd.addView(IMobileHelper.getHouseAdView(activity));
		houseAd.addView(bannerAd);

		return houseAd;
	}
	
	public static void doOnPause(Activity activity) {
	}
	
	public static void doOnResume(Activity activity) {
	}

	public static void doOnDestroy(Activity activity) {
	}
}
