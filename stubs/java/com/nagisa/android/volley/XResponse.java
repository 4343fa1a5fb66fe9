package com.nagisa.android.volley;

// Stand-in for PopAd's own copy of Volley: its response callbacks.

public class XResponse {
	public interface Listener<T> extends com.android.volley.Response.Listener<T> {
	}

	public interface ErrorListener {
		void onErrorResponse(XVolleyError error);
	}
}
