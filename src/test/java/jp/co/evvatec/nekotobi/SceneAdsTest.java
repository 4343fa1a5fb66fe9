/*
 * Launches nekotobi before each test with a 480 by 800 window and checks scene ads. visibleLayouts
 * enters a scene and returns one digit per child of the layout described "advertisingLayout", 1
 * for visible; splashShown resets dialogs, runs an action, idles the main looper and returns the
 * latest dialog's message or null. Tests cover per-scene layouts, back on title and ending, splash
 * counts, the wall ad and AMoAdHelper.getIconView's parameters.
 */
package jp.co.evvatec.nekotobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.amoad.amoadsdk.AMoAdSdkWallActivity;
import com.amoad.amoadsdk.view.APSDKAdView;

import jp.co.evvatec.Advertising.Providers.AMoAdHelper;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SceneAdsTest {
	private nekotobi activity;

	@Before
	public void launch() {
		activity = Robolectric.buildActivity(nekotobi.class).setup().get();
		nekotobi.setWindowSize(480, 800);
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Visible (1) or hidden (0): top banner, title icons, ending icons, pause rectangle, icons under it. */
	private String visibleLayouts(int scene) {
		nekotobi.onSceneEnter(scene);
		idle();
		ViewGroup sceneAds = Launch.findLayout(activity, "advertisingLayout");
		StringBuilder visible = new StringBuilder();
		for (int i = 0; i < sceneAds.getChildCount(); i++) {
			// For example "11000" for scene 1 means only the top banner and the title icons are
			// visible.
			visible.append(sceneAds.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0);
		}
		return visible.toString();
	}

	private String splashShown(Runnable call) {
		ShadowAlertDialog.reset();
		call.run();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void eachSceneShowsItsLayouts() {
		assertEquals("11000", visibleLayouts(1));
		assertEquals("10100", visibleLayouts(2));
		assertEquals("00011", visibleLayouts(4));
		// Scenes with no layouts of their own, out-of-range 99 included, hide all five.
		for (int scene : new int[] {0, 3, 5, 99}) {
			assertEquals("scene " + scene, "00000", visibleLayouts(scene));
		}
	}

	@Test
	public void backOnTitleAndEndingShowsTheExitAdAndFinishesOnceItCloses() {
		for (int scene : new int[] {1, 2}) {
			// A fresh activity per scene, so the previous round's finishing state does not carry
			// over.
			activity = Robolectric.buildActivity(nekotobi.class).setup().get();
			nekotobi.onSceneEnter(scene);
			String shown = splashShown(activity::onBackPressed);
			assertEquals("iMobile ad: spot " + activity.getString(R.string.iMobile_InterstitialSpotID), shown);
			assertFalse(activity.isFinishing());
			// The activity finishes only once the exit dialog is dismissed, not on the back press
			// itself.
			ShadowAlertDialog.getLatestAlertDialog().dismiss();
			idle();
			assertTrue(activity.isFinishing());
		}
		activity = Robolectric.buildActivity(nekotobi.class).setup().get();
		nekotobi.onSceneEnter(0);
		// On scene 0 back shows no dialog and does not finish.
		assertNull(splashShown(activity::onBackPressed));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void splashAdsShowOnExitRankAndEveryThirdCount() {
		assertNotNull(splashShown(nekotobi::showExitAd));
		assertNotNull(splashShown(nekotobi::showOptionalAdRank));
		// showOptionalAd shows for counts 0 and 3 but not 1 or 2, one in every three counts from
		// 0.
		assertNotNull(splashShown(() -> nekotobi.showOptionalAd(0)));
		assertNull(splashShown(() -> nekotobi.showOptionalAd(1)));
		assertNull(splashShown(() -> nekotobi.showOptionalAd(2)));
		assertNotNull(splashShown(() -> nekotobi.showOptionalAd(3)));
	}

	@Test
	public void wallAdShowsTheIMobileWallThenTheAMoAdWall() {
		assertEquals("iMobile ad: spot " + activity.getString(R.string.iMobile_WallSpotID), splashShown(nekotobi::showWallAd));
		// Besides the dialog, the call starts the wall activity as the next started activity.
		assertEquals(AMoAdSdkWallActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void amoadIconViewCarriesItsParametersAndTheAppKey() {
		// The count, size, flag and colour arguments appear as 3 children, child width 40 and the
		// isz, idt and itc params; iuz and fsz are checked for size 40.
		APSDKAdView view = AMoAdHelper.getIconView(activity, 3, 40, true, "#FF0000");
		assertEquals(3, view.getChildCount());
		assertEquals(40, view.getChildAt(0).getLayoutParams().width);
		assertEquals("40", view.params.get("isz"));
		assertEquals("50", view.params.get("iuz"));
		assertEquals("true", view.params.get("idt"));
		assertEquals("10px", view.params.get("fsz"));
		assertEquals("#FF0000", view.params.get("itc"));
		assertEquals(activity.getString(R.string.AMoAd_IconAppKey), view.appKey);

		// With only the activity the view gets 1 icon, size 57, idt false and colour #FFFFFF.
		APSDKAdView defaults = AMoAdHelper.getIconView(activity);
		assertEquals(1, defaults.getChildCount());
		assertEquals("57", defaults.params.get("isz"));
		assertEquals("false", defaults.params.get("idt"));
		assertEquals("#FFFFFF", defaults.params.get("itc"));
		assertEquals(2, AMoAdHelper.getIconView(activity, 2).getChildCount());
		assertEquals("30", AMoAdHelper.getIconView(activity, 2, 30).params.get("isz"));
		assertEquals("true", AMoAdHelper.getIconView(activity, 2, 30, true).params.get("idt"));
	}
}
