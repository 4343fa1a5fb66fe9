package com.nagisa.android.volley.toolbox;

// Stand-in for PopAd's own copy of Volley: builds the served Volley's request queue.

import android.content.Context;

import com.android.volley.toolbox.Volley;
import com.nagisa.android.volley.XRequestQueue;

public class XVolley {
	public static XRequestQueue newRequestQueue(Context context) {
		return new XRequestQueue(Volley.newRequestQueue(context));
	}
}
