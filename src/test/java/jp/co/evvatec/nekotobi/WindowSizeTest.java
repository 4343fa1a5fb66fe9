/*
 * Starts the game activity under Robolectric, sets a 480 by 800 window and lets queued main-thread
 * work run, then checks the ad layout built: five hidden children, title icon margins scaled from
 * the 800-high reference to the display height, and an iMobile icon ad in three of the layouts.
 */
package jp.co.evvatec.nekotobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import jp.co.evvatec.Advertising.Providers.IMobileHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WindowSizeTest {

	@Test
	public void setWindowSizeBuildsFiveScaledHiddenLayoutsWithOneIconSpotEach() {
		nekotobi activity = Robolectric.buildActivity(nekotobi.class).setup().get();
		nekotobi.setWindowSize(480, 800);
		// Runs every task queued on the main looper, so anything setWindowSize posted is applied
		// before the checks.
		shadowOf(Looper.getMainLooper()).idle();

		ViewGroup sceneAds = Launch.findLayout(activity, "advertisingLayout");
		assertEquals(5, sceneAds.getChildCount());
		for (int i = 0; i < 5; i++) {
			assertEquals(View.GONE, sceneAds.getChildAt(i).getVisibility());
		}

		// the title icons: x 0, y 400, 480 x 65 in the reference size
		DisplayMetrics metrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) ((ViewGroup) sceneAds.getChildAt(1)).getChildAt(0).getLayoutParams();
		// On an 800-pixel-high display top is 400 and bottom 335, leaving 65; at 1600 pixels they
		// become 800 and 670.
		int top = (int) (400 / 800f * metrics.heightPixels);
		int bottom = (int) ((800 - 65 - 400) / 800f * metrics.heightPixels);
		assertEquals(top, params.topMargin);
		assertEquals(bottom, params.bottomMargin);
		assertEquals(0, params.leftMargin);
		assertEquals(metrics.widthPixels, params.width);
		assertEquals(metrics.heightPixels - top - bottom, params.height);

		String[] iconSpots = activity.getResources().getStringArray(R.array.iMobile_IconSpotID);
		int[] iconLayouts = {1, 2, 4};
		for (int i = 0; i < 3; i++) {
			// Layouts 1, 2 and 4 take spots 0, 1 and 2 of the array in that order.
			ViewGroup iconView = (ViewGroup) ((ViewGroup) ((ViewGroup) sceneAds.getChildAt(iconLayouts[i])).getChildAt(0)).getChildAt(0);
			ViewGroup ad = (ViewGroup) iconView.getChildAt(0);
			assertEquals("iMobile ad: spot " + iconSpots[i], ad.getContentDescription());
			// The stub adds one child per icon, so the app asked for four.
			assertEquals(4, ad.getChildCount());
		}
		assertEquals(0, IMobileHelper.getAdIconView(activity).getChildCount());
	}
}
