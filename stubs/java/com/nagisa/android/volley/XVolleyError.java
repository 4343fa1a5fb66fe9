package com.nagisa.android.volley;

// Stand-in for PopAd's own copy of Volley: wraps the served Volley's error.

import com.android.volley.VolleyError;

public class XVolleyError extends VolleyError {
	public XVolleyError(VolleyError cause) {
		super(cause);
	}
}
