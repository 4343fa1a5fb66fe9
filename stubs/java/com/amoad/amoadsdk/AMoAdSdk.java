package com.amoad.amoadsdk;

// Stand-in for the AMoAd ad SDK: an ad service is not rebuilt here. sendUUID keeps one UUID for
// this install and logs it in place of sending it to the ad server.

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.UUID;

public class AMoAdSdk {
	public static void sendUUID(Activity activity) {
		SharedPreferences pref = activity.getSharedPreferences("AMoAdSdk", Context.MODE_PRIVATE);
		String uuid = pref.getString("uuid", null);
		if (uuid == null) {
			uuid = UUID.randomUUID().toString();
			pref.edit().putString("uuid", uuid).commit();
		}
		Log.d("AMoAdSdk", "sendUUID:" + uuid);
	}
}
