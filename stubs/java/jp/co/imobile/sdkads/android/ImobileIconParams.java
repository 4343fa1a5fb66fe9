package jp.co.imobile.sdkads.android;

// Stand-in for the iMobile ad SDK's icon settings: ImobileSdkAd draws iconNumber squares of
// iconSize px.

public class ImobileIconParams {
	int iconNumber = 1;
	int iconSize = 57;
	boolean iconTitleEnable = false;

	public void setIconNumber(int iconNumber) {
		this.iconNumber = iconNumber;
	}

	public void setIconSize(int iconSize) {
		this.iconSize = iconSize;
	}

	public void setIconTitleEnable(boolean iconTitleEnable) {
		this.iconTitleEnable = iconTitleEnable;
	}
}
