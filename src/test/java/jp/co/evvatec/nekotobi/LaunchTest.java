/*
 * One test follows nekotobi from launch to destroy: the ad layers added to the engine frame, the
 * saved uuid preference, the music volume stream, the first "online" log line and the sign-in
 * window asked for at launch; then a back press before any scene, the splash and wall spots, the
 * splash stopping while paused and returning on resume, and a destroy that kills the process.
 * showSplash resets recorded dialogs first, so null means that call showed none.
 */
package jp.co.evvatec.nekotobi;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Looper;
import android.os.Process;
import android.view.ViewGroup;

import com.google.android.gms.common.api.GoogleApiClient;

import jp.co.evvatec.Social.GooglePlayServices.GameHelper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowProcess;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	/** The splash ad's dialog, if showOptionalAdRank put one on screen. */
	private static AlertDialog showSplash() {
		ShadowAlertDialog.reset();
		nekotobi.showOptionalAdRank();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void launchAddsAdLayersStartsSpotsAndSignInThenLifecycleStopsAndEndsTheProcess() {
		ActivityController<nekotobi> controller = Robolectric.buildActivity(nekotobi.class).setup();
		nekotobi activity = controller.get();

		// The content view's first child is the engine frame, whose first two children are the ad
		// layers, told apart by content description.
		ViewGroup engineFrame = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("bannerLayout", engineFrame.getChildAt(0).getContentDescription());
		assertEquals("advertisingLayout", engineFrame.getChildAt(1).getContentDescription());
		assertNotNull(activity.getSharedPreferences("AMoAdSdk", Context.MODE_PRIVATE).getString("uuid", null));
		assertEquals(AudioManager.STREAM_MUSIC, activity.getVolumeControlStream());
		assertEquals("online", ShadowLog.getLogsForTag("nekotobi").get(0).msg);

		// Launch alone, with no player action, asks for sign-in with GameHelper's request code.
		ShadowActivity.IntentForResult signIn = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(GoogleApiClient.ACTION_SIGN_IN, signIn.intent.getAction());
		assertEquals(GameHelper.RC_SIGN_IN, signIn.requestCode);

		// Back before any scene shows nothing
		activity.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertFalse(activity.isFinishing());

		// the splash and wall spots are started
		assertEquals("iMobile ad: spot " + activity.getString(R.string.iMobile_InterstitialSpotID), shadowOf(showSplash()).getMessage());
		nekotobi.showWallAd();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("iMobile ad: spot " + activity.getString(R.string.iMobile_WallSpotID), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		// While paused the splash spot shows nothing; resuming makes it show again.
		controller.pause();
		assertNull(showSplash());
		controller.resume();
		assertNotNull(showSplash());

		controller.pause().stop().destroy();
		// Destroy kills the process, and the splash spot stays silent afterwards.
		assertTrue(ShadowProcess.wasKilled(Process.myPid()));
		assertNull(showSplash());
	}
}
