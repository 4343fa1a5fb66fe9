package com.nagisa.android.volley;

// Stand-in for PopAd's own copy of Volley: hands on to the served Volley's RequestQueue.

import com.android.volley.Cache;
import com.android.volley.RequestQueue;
import com.nagisa.android.volley.toolbox.XStringRequest;

public class XRequestQueue {
	private final RequestQueue queue;

	public XRequestQueue(RequestQueue queue) {
		this.queue = queue;
	}

	public Cache getCache() {
		return queue.getCache();
	}

	public void start() {
		queue.start();
	}

	public void add(XStringRequest request) {
		queue.add(request);
	}
}
