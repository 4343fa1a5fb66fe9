package com.nagisa.google.gson;

// Stand-in for PopAd's own copy of Gson: hands on to the served Gson and turns its syntax error
// into this package's JsonSyntaxException.

import com.google.gson.Gson;

public class XGson {
	private final Gson gson = new Gson();

	public <T> T fromJson(String json, Class<T> classOfT) {
		try {
			return gson.fromJson(json, classOfT);
		} catch (com.google.gson.JsonSyntaxException e) {
			throw new JsonSyntaxException(e);
		}
	}
}
