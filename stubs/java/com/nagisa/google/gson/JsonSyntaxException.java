package com.nagisa.google.gson;

// Stand-in for PopAd's own copy of Gson: the error for JSON that does not fit the type asked for.

public class JsonSyntaxException extends RuntimeException {
	public JsonSyntaxException(Throwable cause) {
		super(cause);
	}
}
