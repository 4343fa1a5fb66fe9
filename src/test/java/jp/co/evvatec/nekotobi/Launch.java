package jp.co.evvatec.nekotobi;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import java.io.File;
import java.util.ArrayList;

import adserver.AdServer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * The start, left out of the default test run: launches nekotobi as Android does, with the
 * stand-in ad server, then plays the engine's opening calls, setWindowSize(480, 800) and
 * onSceneEnter(1), the title scene, and prints which scene-ad layouts are visible.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {
	private static final String[] LAYOUTS = {"top banner", "title icons", "ending icons", "pause rectangle", "icons under the rectangle"};

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		AdServer server = AdServer.start(new File("stubs/java/adserver/ads.json"));
		try {
			nekotobi activity = Robolectric.buildActivity(nekotobi.class).setup().get();
			nekotobi.setWindowSize(480, 800);
			// Wait for PopAdHelper's first log, so the ad load started at launch has finished
			// before a scene is entered.
			idleUntil(() -> !ShadowLog.getLogsForTag("PopAdHelper").isEmpty());
			nekotobi.onSceneEnter(1);
			shadowOf(Looper.getMainLooper()).idle();

			ViewGroup sceneAds = findLayout(activity, "advertisingLayout");
			System.out.println("Scene-ad layouts on the title scene:");
			for (int i = 0; i < sceneAds.getChildCount(); i++) {
				// LAYOUTS names the children by index, so the layout must have at most five
				// children.
				System.out.println("  " + LAYOUTS[i] + ": " + (sceneAds.getChildAt(i).getVisibility() == View.VISIBLE ? "visible" : "hidden"));
			}
		} finally {
			// Stopped even when a step throws, so the server does not outlive the run.
			server.stop();
		}
	}

	/** The ad layout that the code marks with this content description. */
	static ViewGroup findLayout(Activity activity, String description) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, description, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
		// Throws IndexOutOfBoundsException when no view carries the description.
		return (ViewGroup) found.get(0);
	}

	/** Runs the main looper, where Volley delivers, until the condition holds or 10 s pass. */
	static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
		// 200 rounds of 50 ms give the 10 s limit. A timeout returns silently, so callers assert
		// afterwards.
		for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
