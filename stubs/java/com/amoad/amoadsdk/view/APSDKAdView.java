package com.amoad.amoadsdk.view;

// Stand-in for the AMoAd ad SDK's icon view: it keeps the app key and parameters it was given and
// shows one placeholder square per icon, "isz" px in an area of "iuz" px.

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;

import java.util.HashMap;

public class APSDKAdView extends LinearLayout {
	public final String appKey;
	public final HashMap<String, String> params;

	public APSDKAdView(Context context, String appKey, int icons, HashMap<String, String> params) {
		super(context);
		this.appKey = appKey;
		this.params = params;
		int size = Integer.parseInt(params.get("isz"));
		int margin = (Integer.parseInt(params.get("iuz")) - size) / 2;
		for (int i = 0; i < icons; i++) {
			View icon = new View(context);
			icon.setBackgroundColor(Color.rgb(0x2E, 0x7D, 0x32));
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(size, size);
			lp.setMargins(margin, margin, margin, margin);
			addView(icon, lp);
		}
	}
}
