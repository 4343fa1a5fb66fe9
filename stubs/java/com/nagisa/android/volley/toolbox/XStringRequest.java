package com.nagisa.android.volley.toolbox;

// Stand-in for PopAd's own copy of Volley: a GET request for a string, on the served Volley.

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.nagisa.android.volley.XResponse;
import com.nagisa.android.volley.XVolleyError;

public class XStringRequest extends StringRequest {
	public XStringRequest(String url, XResponse.Listener<String> listener, final XResponse.ErrorListener errorListener) {
		super(url, listener, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				errorListener.onErrorResponse(new XVolleyError(error));
			}
		});
	}
}
