package jp.co.imobile.sdkads.android;

// Stand-in for the iMobile ad SDK's failure reason: a spot that is not registered, not started or
// stopped has no ad to show.

public enum FailNotificationReason {
	SPOT_NOT_READY
}
