package com.google.android.gms.common.api;

// Stand-in for Play Games services' client: a sign-in service is not rebuilt here. The sign-in
// window is only an intent; its OK answer is passed on as signIn. The client connects only once the
// player has signed in, and disconnects on request.

import android.content.Intent;
import android.os.Bundle;

public class GoogleApiClient {
	public static final String ACTION_SIGN_IN = "stand_in.games.SIGN_IN";

	private boolean signedIn = false;
	private boolean connected = false;

	public Intent getSignInIntent() {
		return new Intent(ACTION_SIGN_IN);
	}

	public void signIn() {
		signedIn = true;
	}

	public void signOut() {
		signedIn = false;
		connected = false;
	}

	/**
	 * Returns the connection hint, or null when the player has not signed in. A connection here
	 * brings no invitation.
	 */
	public Bundle connect() {
		// Connects at once; Play services connects asynchronously through callbacks.
		connected = signedIn;
		return connected ? new Bundle() : null;
	}

	public void disconnect() {
		connected = false;
	}

	public boolean isConnected() {
		return connected;
	}
}
