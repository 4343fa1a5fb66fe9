/*
 * Requests an ad list for a media ID over HTTP with Volley, turns the JSON into AdBody objects
 * with Gson and reports the result to an AdResponseCallback. It can also send a click-count
 * request for a single ad. The static request queue is created by the first constructor call and
 * shared by all later instances, so an instance must be constructed before fetch or
 * requestMeasureClick is called. Each successfully parsed ad list is stored in private shared
 * preferences, and that stored copy is handed back when a later network request fails.
 */
package jp.lorvavo.nagisa.popad.com;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import jp.lorvavo.nagisa.popad.model.AdBody;
import jp.lorvavo.nagisa.popad.model.ClickMeasureResult;
import jp.lorvavo.nagisa.popad.model.DeveloperInfo;
import jp.lorvavo.nagisa.popad.model.ErrorMessage;

public class AdFetcher {

	public AdResponseCallback callback;
	public Context context;
	/**
	 * Shared by every instance; it is created, has its cache cleared and is started only while it
	 * is still null.
	 */
	public static RequestQueue reqQueue;
	public SharedPreferences pref;
	/**
	 * Set before parsing, so it holds the latest response body even when that body does not parse.
	 */
	public String adJsonStr;

	private AdFetcher() {
	}

	public AdFetcher(Context context, AdResponseCallback callback) {
		this.callback = callback;
		this.context = context;
		this.pref = context.getSharedPreferences(
				"nagisa_ad_preferences_qhih", Context.MODE_PRIVATE);

		if (null == reqQueue) {
			reqQueue = Volley.newRequestQueue(context);
			reqQueue.getCache().clear();
			reqQueue.start();
		}
	}

	/**
	 * Sends a click count for the ad's id; the outcome is only logged and never reaches the
	 * callback.
	 */
	public void requestMeasureClick(AdBody body){

		final String reqUrl = getClickMeasureUrl(body.id);
		StringRequest req = new StringRequest(reqUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String strJson) {

						try {
							Gson gson = new Gson();
							ClickMeasureResult clickMeasureResult = gson.fromJson(strJson, ClickMeasureResult.class);
							// 空の応答ではnullが返る
							if(clickMeasureResult != null && "false".equals(clickMeasureResult.result)){
								Log.d("jp.lorvavo.nagisa.popad", "failed.");
							}else if(clickMeasureResult != null && "true".equals(clickMeasureResult.result)){
								Log.d("jp.lorvavo.nagisa.popad", "finish.");
							}else{
								Log.d("jp.lorvavo.nagisa.popad", "unknown.");
							}
						} catch (JsonSyntaxException e) {
							Log.w("jp.lorvavo.nagisa.popad", "json error.");
						}



					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						Log.w("jp.lorvavo.nagisa.popad", "response error.");
					}
				});

		reqQueue.add(req);

	}

	private String getClickMeasureUrl(String id){
		StringBuilder sb = new StringBuilder();
		sb.append("https://clkapi.adserver.example/").append("?");
		sb.append("ad_id").append("=")
				.append(id);

		return sb.toString();
	}


	public void fetch(DeveloperInfo dev) {

		final String reqUrl = getRequestUrl(dev.getMediaId());
		StringRequest req = new StringRequest(reqUrl,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String strJson) {
						// A body that is not an ad array falls through to the error-object parse
						// below.
						adJsonStr = strJson;
						AdBody[] adRoot;

						try {
							adRoot = getAdRoot(strJson);
						} catch (JsonSyntaxException e) {

							// エラーコードの場合
							try {
								Gson gson = new Gson();
								// For example, error_code 5 and error_message "x" are reported as
								// SERVERERROR with the text "5 : x".
								ErrorMessage msg = gson.fromJson(strJson, ErrorMessage.class);

								callback.onReceiveError(PopAdError.SERVERERROR
										, new StringBuilder(String.valueOf(msg.error_code)).append(" : ").append(msg.error_message).toString());
								return;

							} catch (JsonSyntaxException e2) {
								// A body that fits neither the ad array nor the error object gives
								// UNKNOWNERROR with code -8.
								callback.onReceiveError(PopAdError.UNKNOWNERROR
										, "-8 : \u4e0d\u660e\u306a\u30a8\u30e9\u30fc");
								return;
							}
						}

						// 空の応答ではnullが返る
						if (null == adRoot) {
							callback.onReceiveError(PopAdError.UNKNOWNERROR
									, "-8 : \u4e0d\u660e\u306a\u30a8\u30e9\u30fc");
							return;
						}

						// Only a body that parsed to a non-null array is stored, and commit writes
						// it before returning, so the error listener below can replay it.
						pref.edit().putString(
								"nagisa_ad_cache_qhih",
								strJson).commit();
						callback.onReceiveResponse(adRoot);
					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {

						// On a network failure the last stored body is parsed instead.
						// CONNECTIONERROR is reported only when nothing is stored, and a stored
						// body that no longer parses gives SERVERERROR. Both carry -7 and Volley's
						// message.
						String cacheJsonStr = pref.getString(
								"nagisa_ad_cache_qhih",
								null);

						if (null != cacheJsonStr) {
							AdBody[] adRoot;
							try {
								Gson gson = new Gson();
								adRoot = gson.fromJson(cacheJsonStr,
										AdBody[].class);
							} catch (JsonSyntaxException e) {
								callback.onReceiveError(
										PopAdError.SERVERERROR,
										"-7 : " + error.getMessage());
								return;
							}

							callback.onReceiveResponse(adRoot);
						} else {
							callback.onReceiveError(
									PopAdError.CONNECTIONERROR,
									"-7 : " + error.getMessage());
						}

					}
				});

		reqQueue.add(req);

	}

	private String getRequestUrl(String media_id) {
		StringBuilder sb = new StringBuilder();
		sb.append("https://api.adserver.example/main").append("?");
		sb.append("media_id").append("=")
				.append(media_id);

		return sb.toString();
	}

	/**
	 * Throws JsonSyntaxException for any shape other than an array of ads, and Gson returns null
	 * for empty input; fetch handles each case separately.
	 */
	public AdBody[] getAdRoot(String jsonStr) {

		Gson gson = new Gson();
		return gson.fromJson(jsonStr, AdBody[].class);
	}


	/**
	 * The codes are reported through the callback; getErrorCode gives the number, for example 3
	 * for CONNECTIONERROR and -1 for UNKNOWNERROR.
	 */
	public static enum PopAdError {
		SERVERERROR(1),
		PARAMETERERROR(2),
		CONNECTIONERROR(3),
		CLIENTERROR(4),
		UNKNOWNERROR(-1);

		private int errCd;

		private PopAdError(int errCd) {
			this.errCd = errCd;
		}

		public int getErrorCode() {
			return this.errCd;
		}

		public PopAdError getPopAdError() {
			return this;
		}
	}

}
