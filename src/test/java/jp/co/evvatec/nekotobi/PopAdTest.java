/*
 * Checks PopAd against a local AdServer that answers from a temporary JSON file keyed by media id.
 * serve writes the ads for media id 481 and starts the server, which the @After method stops, so
 * every test must start one; load runs init and load and waits for exactly one onAdLoaded; shows
 * records which ad each show call displays. Tests cover the ending-scene dialog and its buttons,
 * interval and skip-head counting, turn-taking, once and jump ads, the installed-app skip, the
 * cached answer and error answers.
 */
package jp.co.evvatec.nekotobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import adserver.AdServer;
import jp.lorvavo.nagisa.popad.AdCallback;
import jp.lorvavo.nagisa.popad.PopAd;
import jp.lorvavo.nagisa.popad.model.AdBody;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PopAdTest {
	private AdServer server;
	/**
	 * A plain Activity rather than nekotobi, so only this test's own PopAd calls run against it.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final List<String> shown = new ArrayList<String>();
	private int loads = 0;
	private final AdCallback callback = new AdCallback() {
		public void onAdLoaded(AdBody[] ads) { loads++; }
		// Always true, so the test vetoes no ad and every skip comes from PopAd itself.
		public boolean onPreShowAd(AdBody ad) { return true; }
		public void onShowAd(AdBody ad) { shown.add(ad.id); }
		public void onAdResult(boolean accept, String url, boolean isShow) {}
		public void onAdIgnored() {}
	};

	@After
	public void stopServer() {
		server.stop();
	}

	/** An ad for tag "result" with id, title, body, buttons and URL, plus the given fields (a later key wins). */
	private static String ad(String id, String fields) {
		// fields must begin with a comma, as in the calls below; passing interval_updated there
		// repeats the key and overrides the default 1.
		return "{\"id\":\"" + id + "\",\"title\":\"Title " + id + "\",\"body\":\"Body " + id + "\",\"button1\":\"Open\",\"button2\":\"Close\","
				+ "\"url\":\"http://ads.adserver.example/" + id + "\",\"action_tag\":\"result\",\"interval_updated\":\"1\"" + fields + "}";
	}

	private void serve(String... ads) throws Exception {
		File data = File.createTempFile("ads", ".json");
		// One media id maps to the ad array; with no ads String.join yields an empty array.
		Files.write(data.toPath(), ("{\"481\":[" + String.join(",", ads) + "]}").getBytes("UTF-8"));
		server = AdServer.start(data);
	}

	private void load() throws Exception {
		int before = loads;
		PopAd.init(activity, "481", callback);
		PopAd.load();
		// The assert fails if no load arrived within idleUntil's wait, or if more than one did.
		Launch.idleUntil(() -> loads > before);
		assertEquals(before + 1, loads);
	}

	/** The ad id that each show call put on screen, "-" for none. */
	private String shows(int calls) {
		StringBuilder ids = new StringBuilder();
		for (int i = 0; i < calls; i++) {
			int before = shown.size();
			PopAd.show(activity, "result");
			shadowOf(Looper.getMainLooper()).idle();
			// shown.get(before) is the first id this call added; an unchanged size appends "-".
			ids.append(shown.size() > before ? shown.get(before) : "-");
		}
		return ids.toString();
	}

	private static void click(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void endingSceneShowsTheServedAdWhosePositiveButtonOpensItAndReportsTheClick() throws Exception {
		serve(ad("A", ",\"interval\":\"1\""));
		nekotobi game = Robolectric.buildActivity(nekotobi.class).setup().get();
		// Drops the sign-in window started at launch, so the next started activity is the ad's.
		shadowOf(game).clearNextStartedActivities();
		nekotobi.setWindowSize(480, 800);
		Launch.idleUntil(() -> !ShadowLog.getLogsForTag("PopAdHelper").isEmpty());

		nekotobi.onSceneEnter(2);
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Title A", shadowOf(dialog).getTitle());
		assertEquals("Body A", shadowOf(dialog).getMessage());
		assertEquals("Close", dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		assertEquals("Open", dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		click(AlertDialog.BUTTON_POSITIVE);
		assertFalse(dialog.isShowing());
		Intent opened = shadowOf(game).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals("http://ads.adserver.example/A", opened.getDataString());
		Launch.idleUntil(() -> !ShadowLog.getLogsForTag("jp.lorvavo.nagisa.popad").isEmpty());
		// The click report arrives asynchronously, so its log line is awaited before it is
		// checked.
		assertEquals("finish.", ShadowLog.getLogsForTag("jp.lorvavo.nagisa.popad").get(0).msg);

		nekotobi.onSceneEnter(2);
		shadowOf(Looper.getMainLooper()).idle();
		click(AlertDialog.BUTTON_NEGATIVE);
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertNull(shadowOf(game).getNextStartedActivity());
	}

	@Test
	public void intervalAndSkipHeadPickWhichCallsShowAnAd() throws Exception {
		serve(ad("A", ",\"interval\":\"3\""));
		load();
		// Interval 3 shows on the first call and then every third: calls 1 and 4 give "A--A--".
		assertEquals("A--A--", shows(6));
		server.stop();

		// a new interval_updated starts the count again, and skip-head passes over its first call
		serve(ad("A", ",\"interval\":\"3\",\"action_tag_skip_head\":\"1\",\"interval_updated\":\"2\""));
		load();
		// With the first call skipped, shows fall on calls 3 and 6 instead of 1 and 4.
		assertEquals("--A--A", shows(6));
		server.stop();

		// ads of one tag with different interval_updated values keep one count
		serve(ad("A", ",\"interval\":\"3\",\"interval_updated\":\"3\""), ad("B", ",\"interval\":\"3\",\"interval_updated\":\"4\""));
		load();
		// Which of A or B shows is not pinned, so both map to "+" and only the one-in-three
		// spacing is checked.
		assertEquals("+--+--", shows(6).replaceAll("[AB]", "+"));
	}

	@Test
	public void severalAdsOfOneTagTakeTurns() throws Exception {
		serve(ad("A", ",\"interval\":\"1\""), ad("B", ",\"interval\":\"1\""));
		load();
		// Two interval-1 ads alternate, starting with the later one, B.
		assertEquals("BABA", shows(4));
	}

	@Test
	public void onceAdShowsOnceAndJumpAdStopsAfterItsPositiveButton() throws Exception {
		serve(ad("A", ",\"interval\":\"1\",\"display_type\":\"once\""));
		load();
		// A once ad shows on the first call only.
		assertEquals("A--", shows(3));
		server.stop();

		serve(ad("J", ",\"interval\":\"1\",\"display_type\":\"jump\""));
		load();
		assertEquals("J", shows(1));
		// After the negative button a jump ad still shows; after the positive one it shows no
		// more.
		click(AlertDialog.BUTTON_NEGATIVE);
		assertEquals("J", shows(1));
		click(AlertDialog.BUTTON_POSITIVE);
		assertEquals("--", shows(2));
	}

	@Test
	public void adIsSkippedWhenItsAppIsInstalledAndTheRunningVersionIsInItsRange() throws Exception {
		PackageInfo installed = new PackageInfo();
		installed.packageName = "com.example.installed";
		installed.applicationInfo = new ApplicationInfo();
		installed.applicationInfo.packageName = installed.packageName;
		// Installing through the shadow package manager makes the package count as installed for
		// PopAd.
		shadowOf(activity.getPackageManager()).installPackage(installed);

		// the running versionCode is 1
		serve(ad("A", ",\"interval\":\"1\",\"app_identifier\":\"com.example.installed\",\"min_version\":\"1\",\"max_version\":\"2\""));
		load();
		// Installed, with running version 1 inside min 1 to max 2, so the ad is skipped on every
		// call.
		assertEquals("--", shows(2));
		server.stop();

		serve(ad("A", ",\"interval\":\"1\",\"app_identifier\":\"com.example.installed\",\"min_version\":\"2\""));
		load();
		// min_version 2 is above the running 1, so the ad shows.
		assertEquals("A", shows(1));
		server.stop();

		serve(ad("A", ",\"interval\":\"1\",\"app_identifier\":\"com.example.absent\""));
		load();
		assertEquals("A", shows(1));
	}

	@Test
	public void cachedAnswerServesWhenTheServerCannotBeReached() throws Exception {
		serve(ad("A", ",\"interval\":\"1\""));
		load();
		server.stop();
		// The second load still counts one onAdLoaded although the server is down, and show then
		// uses that cached answer.
		load();
		assertEquals("A", shows(1));
	}

	@Test
	public void errorAnswerIsLoggedAndShowsNoAd() throws Exception {
		serve(ad("A", ",\"interval\":\"1\""));
		// Media id 999 is unknown to the server; show alone starts the fetch, the error is logged
		// with the server's message, and onAdLoaded never runs.
		PopAd.init(activity, "999", callback);
		PopAd.show(activity, "result");
		Launch.idleUntil(() -> !ShadowLog.getLogsForTag("jp.lorvavo.nagisa.popad").isEmpty());
		assertEquals("-8 : 1, msg:404 : unknown media_id 999", ShadowLog.getLogsForTag("jp.lorvavo.nagisa.popad").get(0).msg);
		assertEquals(0, loads);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		server.stop();

		// an answer that holds no ads at all
		File data = File.createTempFile("ads", ".json");
		Files.write(data.toPath(), "{\"481\":null}".getBytes("UTF-8"));
		server = AdServer.start(data);
		PopAd.init(activity, "481", callback);
		PopAd.show(activity, "result");
		// The first log line came from the earlier part, so the wait is for a second one.
		Launch.idleUntil(() -> ShadowLog.getLogsForTag("jp.lorvavo.nagisa.popad").size() > 1);
		assertEquals("-8 : -1, msg:-8 : \u4e0d\u660e\u306a\u30a8\u30e9\u30fc", ShadowLog.getLogsForTag("jp.lorvavo.nagisa.popad").get(1).msg);
		assertEquals(0, loads);
	}
}
