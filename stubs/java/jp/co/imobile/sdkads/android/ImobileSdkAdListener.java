package jp.co.imobile.sdkads.android;

// Stand-in for the iMobile ad SDK's listener: every callback is empty unless overridden.

public abstract class ImobileSdkAdListener {
	public void onAdReadyCompleted() {
	}

	public void onAdShowCompleted() {
	}

	public void onAdCliclkCompleted() {
	}

	public void onAdCloseCompleted() {
	}

	public void onFailed(FailNotificationReason reason) {
	}
}
