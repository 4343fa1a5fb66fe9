/*
 * Shows only fixed text on a pale green background; nothing is loaded.
 */
package com.amoad.amoadsdk;

// Stand-in for the AMoAd ad SDK's promotion wall: a plain placeholder screen.

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

public class AMoAdSdkWallActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TextView placeholder = new TextView(this);
		placeholder.setText("AMoAd promotion wall");
		placeholder.setGravity(Gravity.CENTER);
		placeholder.setTextColor(Color.BLACK);
		placeholder.setBackgroundColor(Color.rgb(0xC8, 0xE6, 0xC9));
		setContentView(placeholder);
	}
}
