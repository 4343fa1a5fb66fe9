/*
 * Manages Play games sign-in through one client: onStart and beginUserInitiatedSignIn try connect,
 * and only the latter falls back to the sign-in window with RC_SIGN_IN. onActivityResult turns
 * that window's answer into either signIn plus another connect, or a stored SignInFailureReason
 * and onSignInFailed. A successful connect clears the stored failure, keeps the invitation id from
 * the connection hint and calls onSignInSucceeded, so setup must give a listener before either
 * outcome can happen. onStop and reconnectClient disconnect, and signOut also forgets the
 * invitation id.
 */
package jp.co.evvatec.Social.GooglePlayServices;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;

/**
 * Google Playゲームサービスへのサインインを扱うヘルパー。Playゲームのクライアントを持つ。
 */
public class GameHelper {
	private static final String TAG = "GameHelper";

	// サインイン画面のリクエストコード（画面表示用の9001とは別）
	public static final int RC_SIGN_IN = 9002;
	// 接続時のヒントに入る招待IDのキー
	private static final String EXTRA_INVITATION = "invitation";

	public interface GameHelperListener {
		void onSignInFailed();

		void onSignInSucceeded();
	}

	/**
	 * サインイン失敗の理由。サインイン画面が返した結果コードを持つ。
	 */
	public static class SignInFailureReason {
		private final int mActivityResultCode;

		public SignInFailureReason(int activityResultCode) {
			mActivityResultCode = activityResultCode;
		}

		public int getActivityResultCode() {
			return mActivityResultCode;
		}
	}

	private Activity mActivity;
	private final GoogleApiClient mGoogleApiClient = new GoogleApiClient();
	private GameHelperListener mListener;
	private boolean mDebugLog = false;
	/**
	 * Set only by a window answer other than RESULT_OK; showing the window again or a successful
	 * connect sets it back to null.
	 */
	private SignInFailureReason mSignInFailureReason = null;
	private String mInvitationId = null;

	/**
	 * @param clientsToUse 使うクライアント。ここではゲームのクライアントだけを持つ。
	 */
	public GameHelper(Activity activity, int clientsToUse) {
		mActivity = activity;
	}

	public void enableDebugLog(boolean enabled) {
		mDebugLog = enabled;
	}

	public void setup(GameHelperListener listener) {
		debugLog("setup");
		mListener = listener;
	}

	public GoogleApiClient getApiClient() {
		return mGoogleApiClient;
	}

	public boolean isSignedIn() {
		return mGoogleApiClient.isConnected();
	}

	/**
	 * 以前サインインしたプレイヤーは画面なしで接続する
	 */
	public void onStart(Activity activity) {
		debugLog("onStart");
		// Replacing the activity here makes later sign-in windows and dialogs use the activity
		// that is starting now.
		mActivity = activity;
		connect();
	}

	public void onStop() {
		debugLog("onStop");
		mGoogleApiClient.disconnect();
	}

	/**
	 * 以前サインインしたプレイヤーは画面なしで接続し、それ以外はサインイン画面を表示する。結果はonActivityResultに届く。
	 */
	public void beginUserInitiatedSignIn() {
		if (!isSignedIn()) {
			connect();
		}
		// Checked again after connect, so a player who signed in before gets no window.
		if (isSignedIn()) {
			debugLog("beginUserInitiatedSignIn: signed in");
			return;
		}
		debugLog("beginUserInitiatedSignIn: showing the sign-in window");
		mSignInFailureReason = null;
		mActivity.startActivityForResult(mGoogleApiClient.getSignInIntent(), RC_SIGN_IN);
	}

	/**
	 * サインイン画面の結果。OKならサインインして接続し、それ以外は失敗の理由を残す。
	 */
	public void onActivityResult(int requestCode, int responseCode, Intent intent) {
		// Results with other request codes are ignored, so callers may pass every activity result
		// here.
		if (requestCode != RC_SIGN_IN) {
			return;
		}
		debugLog("onActivityResult: sign-in window answered " + responseCode);
		if (responseCode == Activity.RESULT_OK) {
			mGoogleApiClient.signIn();
			connect();
		} else {
			// For example a cancelled window stores RESULT_CANCELED (0); mListener must already be
			// set or this call throws.
			mSignInFailureReason = new SignInFailureReason(responseCode);
			mListener.onSignInFailed();
		}
	}

	public void signOut() {
		debugLog("signOut");
		mGoogleApiClient.signOut();
		mInvitationId = null;
	}

	public void reconnectClient() {
		debugLog("reconnectClient");
		// Disconnecting first makes connect start over, so a signed-in player gets
		// onSignInSucceeded again.
		mGoogleApiClient.disconnect();
		connect();
	}

	public String getInvitationId() {
		return mInvitationId;
	}

	public boolean hasSignInError() {
		return mSignInFailureReason != null;
	}

	public SignInFailureReason getSignInError() {
		return mSignInFailureReason;
	}

	public Dialog makeSimpleDialog(String text) {
		return new AlertDialog.Builder(mActivity).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	public Dialog makeSimpleDialog(String title, String text) {
		return new AlertDialog.Builder(mActivity).setTitle(title).setMessage(text)
				.setNeutralButton(android.R.string.ok, null).create();
	}

	// 接続できたらリスナーに通知し、接続が運んだ招待IDを取っておく
	private void connect() {
		Bundle connectionHint = mGoogleApiClient.connect();
		// A null hint means no signed-in player: the listener is not called and any stored failure
		// stays.
		if (connectionHint == null) {
			debugLog("connect: not signed in");
			return;
		}
		mSignInFailureReason = null;
		// Bundle.getString gives null when the hint has no invitation key, so getInvitationId can
		// be null after a success.
		mInvitationId = connectionHint.getString(EXTRA_INVITATION);
		mListener.onSignInSucceeded();
	}

	private void debugLog(String message) {
		if (mDebugLog) {
			Log.d(TAG, message);
		}
	}
}
