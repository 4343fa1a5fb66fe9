/*
 * Hands out the house-ad banner: getView calls getBannerView, which returns HouseAdBanner.getView
 * unchanged.
 */
package jp.co.evvatec.Advertising.Providers;

import android.app.Activity;
import android.widget.FrameLayout;

/**
 * HouseAdのヘルパークラス
 */
public class HouseAdHelper {

	private static final String TAG = "HouseAdHelper";
	
	// 広告読み込み判断フラグ
	private static boolean adGeneFlg = false;
	
	public static FrameLayout getView(Activity activity) {
		return getBannerView(activity);
	}
	
	private static FrameLayout getBannerView(Activity activity) {
		return HouseAdBanner.getView(activity);
	}
}
