/*
 * Asks the player for a review: showRateDialog builds the dialog on the UI thread, its positive
 * button calls rate, which opens this app's store page through ShareUtils.launchUrl, and the
 * negative button just closes it.
 */
package jp.co.evvatec.Social;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import jp.co.evvatec.nekotobi.R;

/**
 * クチコミ（レビュー）の依頼
 */
public class RateApp {

	private static final String TAG = "RateApp";

	/**
	 * レビューを依頼するダイアログを表示
	 * @param activity
	 */
	public static void showRateDialog(final Activity activity) {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				Log.v(TAG, "showRateDialog()");
				new AlertDialog.Builder(activity)
						.setTitle(R.string.rate_app_title)
						.setMessage(R.string.rate_app_message)
						.setPositiveButton(R.string.rate_app_rate, new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								rate(activity);
							}
						})
						.setNegativeButton(R.string.rate_app_later, null)
						.show();
			}
		});
	}

	/**
	 * ストアのアプリページを開く
	 * @param activity
	 */
	public static void rate(Activity activity) {
		// The page is keyed by getPackageName, so it follows whichever package id the app runs
		// under.
		ShareUtils.launchUrl(activity, "https://play.google.com/store/apps/details?id=" + activity.getPackageName());
	}
}
