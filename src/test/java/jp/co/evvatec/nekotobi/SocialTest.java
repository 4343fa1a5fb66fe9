/*
 * Tests nekotobi's links, sharing, review popup and Play games features after launching it with
 * started activities cleared. answerSignIn hands the sign-in window's answer to onActivityResult
 * as Android would, and signIn signs out first so every sign-in starts from the same state, then
 * answers RESULT_OK. worldBestScore opens the world leaderboard and reads its best-score extra, -1
 * when absent, which is how submitted scores are checked.
 */
package jp.co.evvatec.nekotobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import jp.co.evvatec.Social.GooglePlayServices.GameHelper;
import jp.co.evvatec.Social.GooglePlayServices.GoodiaDefaultOutbox;
import jp.co.evvatec.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.co.evvatec.Social.ShareUtils;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SocialTest {
	private static final String STORE_PAGE = "https://play.google.com/store/apps/details?id=jp.co.evvatec.nekotobi";
	/**
	 * Every share call below must send exactly this text: the game's blurb, the store page and the
	 * hashtag on separate lines.
	 */
	private static final String SHARE_TEXT = "Android game\n「Sample Game」 \n" + STORE_PAGE + "\n#SampleGame";

	private ActivityController<nekotobi> controller;
	private nekotobi activity;

	@Before
	public void launch() {
		controller = Robolectric.buildActivity(nekotobi.class).setup();
		activity = controller.get();
		// Clears the sign-in window started at launch so started() sees only this test's
		// activities.
		shadowOf(activity).clearNextStartedActivities();
	}

	private Intent started() {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** The sign-in window's answer, as Android hands it to the activity. */
	private void answerSignIn(int result) {
		activity.onActivityResult(GameHelper.RC_SIGN_IN, result, null);
	}

	private void signIn() {
		GooglePlayServicesManager.signOut();
		answerSignIn(Activity.RESULT_OK);
	}

	private void assertSignInAsked() {
		ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GoogleApiClient.ACTION_SIGN_IN, asked.intent.getAction());
		assertEquals(GameHelper.RC_SIGN_IN, asked.requestCode);
	}

	private long worldBestScore() {
		nekotobi.rankingShowLeaderBoard(0);
		return shadowOf(activity).getNextStartedActivityForResult().intent.getLongExtra(Games.EXTRA_BEST_SCORE, -1);
	}

	@Test
	public void launchUrlAndWebViewOpenTheirPages() {
		nekotobi.launchUrl("http://page.example/");
		assertEquals("http://page.example/", started().getDataString());
		nekotobi.launchWebView("goodia");
		// "goodia" opens the ending info page; the name "other" opens the catalog page as
		// ACTION_VIEW.
		assertEquals("http://appinfo.example/appinfo/appinfo_ending.html", started().getDataString());
		nekotobi.launchWebView("other");
		Intent catalog = started();
		assertEquals(Intent.ACTION_VIEW, catalog.getAction());
		assertEquals("http://catalog.example/", catalog.getDataString());
	}

	@Test
	public void sharingSendsTheGameBlurbStorePageAndHashtag() {
		nekotobi.launchTwitter("message");
		nekotobi.launchTwitter(1, 1200L, "level");
		nekotobi.launchTwitterWithMessage("message");
		// The three text shares come out in call order, each with the same fixed text.
		for (int i = 0; i < 3; i++) {
			Intent share = started();
			assertEquals(Intent.ACTION_SEND, share.getAction());
			assertEquals("text/plain", share.getType());
			assertEquals(SHARE_TEXT, share.getStringExtra(Intent.EXTRA_TEXT));
		}
		nekotobi.launchTwitterWithImage("message", "/sdcard/shot.png");
		Intent image = started();
		assertEquals("image/png", image.getType());
		assertEquals(SHARE_TEXT, image.getStringExtra(Intent.EXTRA_TEXT));
		// The image share carries the file path as EXTRA_STREAM next to the same text.
		assertEquals("/sdcard/shot.png", image.getParcelableExtra(Intent.EXTRA_STREAM).toString());

		ShareUtils.shareToSNS(activity, 1200L, "");
		// With an empty message the text becomes the score sentence, hashtag and store page.
		assertEquals("I just scored 1200 in #SampleGame " + STORE_PAGE, started().getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void reviewPopupAndReviewOpenTheStorePage() {
		nekotobi.showReviewPopup();
		shadowOf(Looper.getMainLooper()).idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(activity.getString(R.string.rate_app_message), shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		// The negative button closes the popup without opening anything.
		assertNull(started());

		nekotobi.showReviewPopup();
		shadowOf(Looper.getMainLooper()).idle();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(STORE_PAGE, started().getDataString());

		nekotobi.showReview();
		assertEquals(STORE_PAGE, started().getDataString());
	}

	@Test
	public void signInWindowAnswersSignThePlayerInOrKeepTheReason() {
		GooglePlayServicesManager.signOut();
		GooglePlayServicesManager.beginUserInitiatedSignIn();
		assertSignInAsked();
		// A cancelled answer leaves the player signed out and keeps RESULT_CANCELED as the reason.
		answerSignIn(Activity.RESULT_CANCELED);
		assertFalse(GooglePlayServicesManager.isSignedIn());
		assertTrue(GooglePlayServicesManager.hasSignInError());
		assertEquals(Activity.RESULT_CANCELED, GooglePlayServicesManager.getSignInError().getActivityResultCode());

		// A later RESULT_OK answer signs in, clears the stored reason and logs the manager's
		// success line.
		answerSignIn(Activity.RESULT_OK);
		assertTrue(GooglePlayServicesManager.isSignedIn());
		assertFalse(GooglePlayServicesManager.hasSignInError());
		assertEquals("The sign in fuction worked!", ShadowLog.getLogsForTag("GooglePlayServicesManager").get(ShadowLog.getLogsForTag("GooglePlayServicesManager").size() - 1).msg);
		// The connection carried no invitation, so the id stays null.
		assertNull(GooglePlayServicesManager.getInvitationId());
		GooglePlayServicesManager.reconnectClient();
		assertTrue(GooglePlayServicesManager.isSignedIn());

		// a player who signed in before connects on start without the window
		controller.stop();
		assertFalse(GooglePlayServicesManager.isSignedIn());
		controller.restart();
		assertTrue(GooglePlayServicesManager.isSignedIn());
		assertNull(shadowOf(activity).getNextStartedActivityForResult());

		// After signOut a restart no longer connects.
		GooglePlayServicesManager.signOut();
		controller.stop().restart();
		assertFalse(GooglePlayServicesManager.isSignedIn());

		GooglePlayServicesManager.showAlert("message");
		// showAlert builds and shows the dialog itself; the two-argument form adds a title.
		assertEquals("message", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		GooglePlayServicesManager.showAlert("title", "message 2");
		assertEquals("title", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
	}

	@Test
	public void rankingScreensShowWhenSignedInAndAskForSignInOtherwise() {
		GooglePlayServicesManager.signOut();
		// Signed out, both leaderboard calls ask for sign-in, while achievements shows an alert
		// instead.
		nekotobi.rankingShowLeaderBoard(0);
		assertSignInAsked();
		GooglePlayServicesManager.showLeaderboards(activity);
		assertSignInAsked();
		GooglePlayServicesManager.showAchievements(activity);
		assertEquals(activity.getString(R.string.achievements_not_available), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		signIn();
		nekotobi.rankingShowLeaderBoard(0);
		ShadowActivity.IntentForResult world = shadowOf(activity).getNextStartedActivityForResult();
		// Leaderboard screens use request code 9001, apart from sign-in's 9002, so GameHelper
		// ignores their results.
		assertEquals(9001, world.requestCode);
		assertEquals(Games.ACTION_LEADERBOARD, world.intent.getAction());
		assertEquals(activity.getString(R.string.leaderboard_world_ranking), world.intent.getStringExtra(Games.EXTRA_LEADERBOARD_ID));
		GooglePlayServicesManager.showLeaderboards(activity);
		assertEquals(Games.ACTION_ALL_LEADERBOARDS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
		GooglePlayServicesManager.showAchievements(activity);
		assertEquals(Games.ACTION_ACHIEVEMENTS, shadowOf(activity).getNextStartedActivityForResult().intent.getAction());
	}

	@Test
	public void scoresAreSavedLocallyAndSubmittedOnlyWhenSignedInForModeOne() {
		signIn();
		// Mode 1 scores go to the world ranking; a mode 2 score of 2000 leaves the best at 1000.
		nekotobi.rankingReportScore(1000, 1);
		assertEquals(1000, worldBestScore());
		nekotobi.rankingReportScore(2000, 2);
		assertEquals(1000, worldBestScore());

		// a score saved while signed out is submitted at sign-in
		GooglePlayServicesManager.signOut();
		nekotobi.rankingReportScore(3000, 1);
		signIn();
		assertEquals(3000, worldBestScore());

		// found again after a restart
		GoodiaDefaultOutbox outbox = new GoodiaDefaultOutbox();
		// loadLocal reads through the activity it is given, so a second launched activity sees the
		// same stored 3000.
		outbox.loadLocal(Robolectric.buildActivity(nekotobi.class).setup().get());
		assertEquals(3000, outbox.getLeaderboard_world_ranking());

		// pushAcomplishements submits 4000 straight away, replacing 3000 as the world best.
		GooglePlayServicesManager.pushAcomplishements(activity, 4000);
		assertEquals(4000, worldBestScore());
	}
}
