/*
 * Manages a full-screen layer of ad placements over the game and shows or hides them per game
 * scene. Callers run doOnCreate to add the empty layer, then setWindowSize with the game's
 * reference size, which builds five placements positioned in reference units and scaled to display
 * pixels; setScene dereferences those placements, so it may only run afterwards. setScene records
 * the scene code in currentScene and posts a UI-thread runnable that shows the placements for that
 * scene and hides the rest. The icon, rectangle and banner views come from IMobileHelper and
 * HouseAdHelper.
 */
package jp.co.evvatec.Advertising;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import jp.co.evvatec.Advertising.Providers.HouseAdHelper;
import jp.co.evvatec.Advertising.Providers.IMobileHelper;
import jp.co.evvatec.Advertising.Providers.PopAdHelper;

public class SceneManager {

	private final int TEST = 0x0;
	private static final String TAG = "SceneManager";
	/**
	 * Reference game width and height from setWindowSize; every scaled coordinate divides by them,
	 * so they must be nonzero before any placement is built.
	 */
	private static float WINDOW_WIDTH;
	private static float WINDOW_HEIGHT;
	/**
	 * Last code passed to setScene; AdvertisingManager.doOnBackPressed reads it to decide whether
	 * to show the exit ad.
	 */
	public static int currentScene;
	/**
	 * Defaults that the shorter getDynamicIcon overloads fill in for omitted arguments; iconSize
	 * is passed for every icon view.
	 */
	private static int titleColor = Color.BLACK;
	private static boolean titleVisible = false;
	private static int icons = 1;
	private static int iconSize = 57;
	private static int orientation = 0;

	/**
	 * Full-screen container from doOnCreate; setWindowSize adds the five placement layouts below
	 * to it and setScene toggles them.
	 */
	private static RelativeLayout fullLayout = null;

	private static RelativeLayout bannerTop = null;
	private static RelativeLayout iconBottom = null;
	private static RelativeLayout iconCenter = null;
	private static RelativeLayout rectangleCenter = null;
	private static RelativeLayout iconUnderRectangle = null;

	/**
	 * Scene codes understood by setScene; CLEAR matches none of its branches, so it hides every
	 * placement.
	 */
	enum GameSceneCode {
		SCENE_INGAME(0x0), SCENE_TITLE(0x1), SCENE_ENDING(0x2), SCENE_HELP(0x3), SCENE_PAUSE(
				0x4), SCENE_SELECT(0x5), CLEAR(0x63);
		private int value;

		private GameSceneCode(int value) {
			this.value = value;
		}

		int getValue() {
			return this.value;
		}

		/**
		 * Compares with a raw int, since setScene receives scene codes as plain numbers.
		 */
		boolean isEquals(final int num) {
			return this.value == num;
		}
	};

	public static void doOnCreate(Activity activity, FrameLayout mainLayout) {
		Log.v(TAG, "onCreate");
		fullLayout = new RelativeLayout(activity);
		fullLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		fullLayout.setContentDescription("advertisingLayout");
		
		mainLayout.addView(fullLayout);
	}

	/**
	 * You should call this method to set your game's reference size at first.
	 * Then it will always show that banner as the size and position you set.
	 */
	public static void setWindowSize(final Activity activity, float width, float height) {
		Log.v(TAG, "setWindowSize " + width + "x" + height);
		// Stored before the runnable runs, because the layout helpers it calls scale against these
		// values.
		WINDOW_WIDTH = width;
		WINDOW_HEIGHT = height;
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// A bottom margin of height minus 50 leaves a strip 50 reference units tall at the
				// top: with a 480x800 reference on a 1080x1920 display, b = 750 / 800 * 1920 =
				// 1800 and the strip is 120 px tall.
				bannerTop = createRectLayoutByMargins(activity,
						HouseAdHelper.getView(activity), 0, 0, 0, (int) (WINDOW_HEIGHT - 50));
				fullLayout.addView(bannerTop);
				
				// A row of 4 icons, full reference width and 65 units tall, starting at the
				// vertical middle; the title colour falls back to the black default.
				iconBottom = createRectLayoutBySize(activity, getDynamicIcon(
						activity, "titleIconType", "I", 4, false), 0,
						(int) (WINDOW_HEIGHT / 2), (int) WINDOW_WIDTH, 65);
				fullLayout.addView(iconBottom);
				
				// Same icon row 80 units above the middle, with white passed as the title colour.
				iconCenter = createRectLayoutBySize(activity, getDynamicIcon(
						activity, "endingIconType", "I", 4, false, Color.WHITE),
						0, (int) (WINDOW_HEIGHT / 2 - 80), (int) WINDOW_WIDTH,
						65);
				fullLayout.addView(iconCenter);
				
				// Rectangle ad placed 20 reference units from the top.
				rectangleCenter = getDynamicRectangleAd(activity, 20);
				fullLayout.addView(rectangleCenter);
				
				// Icon row 20 units below the middle, shown together with the rectangle in the
				// pause scene.
				iconUnderRectangle = createRectLayoutBySize(activity, getDynamicIcon(
						activity, "endingIconType", "I", 4, false, Color.WHITE),
						0, (int) (WINDOW_HEIGHT / 2 + 20), (int) WINDOW_WIDTH,
						65);
				fullLayout.addView(iconUnderRectangle);
				
				
			}
		});
		// runOnUiThread either runs at once on the UI thread or queues in order, so this hiding
		// pass always follows the building runnable above and finds the placements in place.
		setScene(activity, GameSceneCode.CLEAR.getValue());
		// PopAdHelper is set up here because the ending scene calls its show.
		PopAdHelper.getInstance().init(activity);
	}

	/**
	 * Sets visiable or invisiable of banners corresponding to the scene you
	 * call.
	 * 
	 * @param sceneCode
	 */
	public static void setScene(final Activity activity, int sceneCode) {
		Log.v(TAG, "setScene:" + sceneCode);
		// Set before the runnable is posted, so currentScene already holds the new scene while the
		// visibility change waits on the UI thread.
		currentScene = sceneCode;
		// Views may only be changed on the UI thread, so every branch posts its visibility change
		// there instead of touching the placements directly.
		if (GameSceneCode.SCENE_TITLE.isEquals(sceneCode)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerTop.setVisibility(View.VISIBLE);
					iconBottom.setVisibility(View.VISIBLE);
					iconCenter.setVisibility(View.GONE);
					rectangleCenter.setVisibility(View.GONE);
					iconUnderRectangle.setVisibility(View.GONE);
				}
			});
		} else if (GameSceneCode.SCENE_ENDING.isEquals(sceneCode)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerTop.setVisibility(View.VISIBLE);
					iconBottom.setVisibility(View.GONE);
					iconCenter.setVisibility(View.VISIBLE);
					rectangleCenter.setVisibility(View.GONE);
					iconUnderRectangle.setVisibility(View.GONE);
					// The ending scene also shows the pop ad, which setWindowSize initialised.
					PopAdHelper.getInstance().show();
				}
			});
		} else if (GameSceneCode.SCENE_INGAME.isEquals(sceneCode)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerTop.setVisibility(View.GONE);
					iconBottom.setVisibility(View.GONE);
					iconCenter.setVisibility(View.GONE);
					rectangleCenter.setVisibility(View.GONE);
					iconUnderRectangle.setVisibility(View.GONE);
				}
			});
		} else if (GameSceneCode.SCENE_HELP.isEquals(sceneCode)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerTop.setVisibility(View.GONE);
					iconBottom.setVisibility(View.GONE);
					iconCenter.setVisibility(View.GONE);
					rectangleCenter.setVisibility(View.GONE);
					iconUnderRectangle.setVisibility(View.GONE);
				}
			});
		} else if (GameSceneCode.SCENE_PAUSE.isEquals(sceneCode)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerTop.setVisibility(View.GONE);
					iconBottom.setVisibility(View.GONE);
					iconCenter.setVisibility(View.GONE);
					// Pause is the only scene that shows the rectangle and the icon row beneath
					// it.
					rectangleCenter.setVisibility(View.VISIBLE);
					iconUnderRectangle.setVisibility(View.VISIBLE);
				}
			});
		} else if (GameSceneCode.SCENE_SELECT.isEquals(sceneCode)) {
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerTop.setVisibility(View.GONE);
					iconBottom.setVisibility(View.GONE);
					iconCenter.setVisibility(View.GONE);
					rectangleCenter.setVisibility(View.GONE);
					iconUnderRectangle.setVisibility(View.GONE);
				}
			});
		} else {
			// Any code not listed above, CLEAR included, hides all five placements.
			activity.runOnUiThread(new Runnable() {

				@Override
				public void run() {
					bannerTop.setVisibility(View.GONE);
					iconBottom.setVisibility(View.GONE);
					iconCenter.setVisibility(View.GONE);
					rectangleCenter.setVisibility(View.GONE);
					iconUnderRectangle.setVisibility(View.GONE);
				}
			});
		}

	}

	/**
	 * Create a relative layout whose size is given by margins in the reference
	 * window size, scaled to the screen.
	 * 
	 * @param activity
	 * @param v
	 * @param leftMargin
	 * @param topMargin
	 * @param rightMargin
	 * @param bottomMargin
	 */
	protected static RelativeLayout createRectLayoutByMargins(
			Activity activity, View v, int leftMargin, int topMargin,
			int rightMargin, int bottomMargin) {
		// Scaling uses the display's full pixel size, not the size of fullLayout.
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Only a warning: when the margins exceed the reference size the computed sizeW or sizeH
		// comes out negative and the layout is still built.
		if (topMargin + bottomMargin > SceneManager.WINDOW_HEIGHT
				|| leftMargin + rightMargin > SceneManager.WINDOW_WIDTH) {
			Log.w(TAG,
					"Your layout is too small, probably will show unexpectedly");
		}
		// Each margin is scaled by display pixels per reference unit and truncated by the int
		// cast.
		int l = (int) (leftMargin / WINDOW_WIDTH * metrics.widthPixels);
		int t = (int) (topMargin / WINDOW_HEIGHT * metrics.heightPixels);
		int r = (int) (rightMargin / WINDOW_WIDTH * metrics.widthPixels);
		int b = (int) (bottomMargin / WINDOW_HEIGHT * metrics.heightPixels);
		// Size is what the margins leave; mainLayout fills its parent and subLayout, positioned by
		// the margins, holds v.
		int sizeW = metrics.widthPixels - l - r;
		int sizeH = metrics.heightPixels - t - b;
		RelativeLayout mainLayout = new RelativeLayout(activity);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		RelativeLayout subLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeW, sizeH);
		params.setMargins(l, t, r, b);
		mainLayout.addView(subLayout, params);
		subLayout.addView(v);
		return mainLayout;
	}

	/**
	 * Create a relative layout with a position and size given in the reference
	 * window size, scaled to the screen.
	 * 
	 * @param activity
	 * @param v
	 * @param x
	 * @param y
	 * @param width
	 * @param height
	 */
	protected static RelativeLayout createRectLayoutBySize(Activity activity,
			View v, int x, int y, int width, int height) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) activity
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Warns when the rectangle extends past the reference size but still builds the layout.
		if (x + width > SceneManager.WINDOW_WIDTH
				|| y + height > SceneManager.WINDOW_HEIGHT) {
			Log.w(TAG,
					"Your layout is too big, out of bounds, probably will show unexpectedly");
		}
		// Left and top margins scale x and y directly.
		int l = (int) (x / WINDOW_WIDTH * metrics.widthPixels);
		int t = (int) (y / WINDOW_HEIGHT * metrics.heightPixels);
		// Right and bottom margins come from the space left after the rectangle: for the icon row
		// at y 400, height 65, reference 800 on 1920 px, t = 960, b = 335 / 800 * 1920 = 804, so
		// sizeH = 1920 - 960 - 804 = 156, which is 65 scaled.
		int r = (int) ((WINDOW_WIDTH - width - x) / WINDOW_WIDTH * metrics.widthPixels);
		int b = (int) ((WINDOW_HEIGHT - height - y) / WINDOW_HEIGHT * metrics.heightPixels);
		int sizeW = metrics.widthPixels - l - r;
		int sizeH = metrics.heightPixels - t - b;
		RelativeLayout mainLayout = new RelativeLayout(activity);
		mainLayout.setLayoutParams(new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT));
		RelativeLayout subLayout = new RelativeLayout(activity);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(sizeW, sizeH);
		params.setMargins(l, t, r, b);
		mainLayout.addView(subLayout, params);
		subLayout.addView(v);
		return mainLayout;
	}

	/**
	 * Returns an icon ad view using the default icon settings.
	 */
	protected static View getDynamicIcon(Activity a, String position,
			String backColor) {
		// The shorter overloads chain to the seven-argument one, filling omitted arguments from
		// the static defaults.
		return getDynamicIcon(a, position, backColor, icons, titleVisible,
				titleColor, orientation);
	}

	/**
	 * Returns an icon ad view with the given number of icons.
	 */
	protected static View getDynamicIcon(Activity a, String position,
			String backColor, int icons) {
		return getDynamicIcon(a, position, backColor, icons, titleVisible,
				titleColor, orientation);
	}

	/**
	 * Returns an icon ad view with the given number of icons and title
	 * visibility.
	 */
	protected static View getDynamicIcon(Activity a, String position,
			String backColor, int icons, boolean titleVisible) {
		return getDynamicIcon(a, position, backColor, icons, titleVisible,
				titleColor, orientation);
	}

	/**
	 * Returns an icon ad view with the given number of icons, title visibility
	 * and title color.
	 */
	protected static View getDynamicIcon(Activity a, String position,
			String backColor, int icons, boolean titleVisible,
			int titleColor) {
		return getDynamicIcon(a, position, backColor, icons, titleVisible,
				titleColor, orientation);
	}

	protected static View getDynamicIcon(Activity a, String position,
			String backColor, int icons, boolean titleVisible,
			int titleColor, int orientation) {
		// Passes the icon count, the fixed iconSize, title visibility, the title colour as hex and
		// the orientation to IMobileHelper.
		return IMobileHelper.getAdIconView(a, icons, iconSize, titleVisible,
				colorToHex(titleColor), orientation);
	}

	private static String colorToHex(int c) {
		// The mask drops the alpha byte and keeps RGB as six uppercase hex digits: Color.WHITE
		// gives "#FFFFFF", Color.BLACK gives "#000000".
		return String.format("#%06X", (0xFFFFFF & c));
	}

	/**
	 * Returns a horizontally centered rectangle ad layout placed at the given
	 * reference y position.
	 * 
	 * @param a
	 * @param y
	 */
	protected static RelativeLayout getDynamicRectangleAd(Activity a, int y) {
		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager wm = (WindowManager) a
				.getSystemService(Context.WINDOW_SERVICE);
		wm.getDefaultDisplay().getMetrics(metrics);
		// Only the top margin is scaled: y 20 with a reference height of 800 on a 1920 px display
		// gives 48 px.
		int t = (int) (y / WINDOW_HEIGHT * metrics.heightPixels);
		RelativeLayout mainLayout = new RelativeLayout(a);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		params.topMargin = t;
		// The layout spans the full width and wraps the ad's height, so the gravity centres the
		// rectangle horizontally.
		mainLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		mainLayout.setLayoutParams(params);
		mainLayout.addView(IMobileHelper.getAdRectangleView(a));
		return mainLayout;
	}

}
