/*
 * Records spot ids only, ignoring the publisher and media ids, and calls onAdReadyCompleted at
 * once inside start instead of after fetching an ad as the real SDK does; every show path fails
 * with SPOT_NOT_READY unless the spot is registered and started and stopAll is not in effect.
 */
package jp.co.imobile.sdkads.android;

// Stand-in for the iMobile ad SDK: an ad service is not rebuilt here. It keeps the registered spots
// and one listener per spot, and shows a spot's ad as a plain dialog (full screen) or a plain
// placeholder view (inline).

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.HashSet;

public class ImobileSdkAd {
	private static final HashSet<String> registeredSpots = new HashSet<String>();
	private static final HashSet<String> startedSpots = new HashSet<String>();
	private static final HashMap<String, ImobileSdkAdListener> listeners = new HashMap<String, ImobileSdkAdListener>();
	private static final HashSet<String> shownSpots = new HashSet<String>();
	private static boolean stopped = false;

	public static void registerSpotFullScreen(Activity activity, String publisherId, String mediaId, String spotId) {
		registeredSpots.add(spotId);
	}

	public static void registerSpotInline(Activity activity, String publisherId, String mediaId, String spotId) {
		registeredSpots.add(spotId);
	}

	public static void setImobileSdkAdListener(String spotId, ImobileSdkAdListener listener) {
		listeners.put(spotId, listener);
	}

	public static void start(String spotId) {
		ImobileSdkAdListener listener = listeners.get(spotId);
		if (!registeredSpots.contains(spotId)) {
			fail(listener);
			return;
		}
		startedSpots.add(spotId);
		if (listener != null) {
			listener.onAdReadyCompleted();
		}
	}

	public static void stopAll() {
		stopped = true;
	}

	public static void startAll() {
		stopped = false;
	}

	public static void activityDestory() {
		registeredSpots.clear();
		startedSpots.clear();
		listeners.clear();
	}

	public static boolean isShowAd(String spotId) {
		return shownSpots.contains(spotId);
	}

	public static void showAd(Activity activity, String spotId) {
		showAdForce(activity, spotId, listeners.get(spotId));
	}

	public static void showAdForce(Activity activity, final String spotId, final ImobileSdkAdListener listener) {
		if (!isReady(spotId)) {
			fail(listener);
			return;
		}
		AlertDialog dialog = new AlertDialog.Builder(activity).setMessage("iMobile ad: spot " + spotId).create();
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface d) {
				shownSpots.remove(spotId);
				if (listener != null) {
					listener.onAdCloseCompleted();
				}
			}
		});
		dialog.show();
		shownSpots.add(spotId);
		if (listener != null) {
			listener.onAdShowCompleted();
		}
	}

	public static void showAd(Activity activity, String spotId, ViewGroup container) {
		if (!isReady(spotId)) {
			fail(listeners.get(spotId));
			return;
		}
		TextView placeholder = new TextView(activity);
		placeholder.setText("iMobile ad: spot " + spotId);
		placeholder.setTextColor(Color.WHITE);
		placeholder.setBackgroundColor(Color.rgb(0x1A, 0x3C, 0x8C));
		container.addView(placeholder);
	}

	public static void showAd(Activity activity, String spotId, ViewGroup container, ImobileIconParams params) {
		if (!isReady(spotId)) {
			fail(listeners.get(spotId));
			return;
		}
		LinearLayout icons = new LinearLayout(activity);
		icons.setContentDescription("iMobile ad: spot " + spotId);
		for (int i = 0; i < params.iconNumber; i++) {
			View icon = new View(activity);
			icon.setBackgroundColor(Color.rgb(0xF0, 0x8C, 0x00));
			icons.addView(icon, new LinearLayout.LayoutParams(params.iconSize, params.iconSize));
		}
		container.addView(icons);
	}

	private static boolean isReady(String spotId) {
		return !stopped && registeredSpots.contains(spotId) && startedSpots.contains(spotId);
	}

	private static void fail(ImobileSdkAdListener listener) {
		if (listener != null) {
			listener.onFailed(FailNotificationReason.SPOT_NOT_READY);
		}
	}
}
