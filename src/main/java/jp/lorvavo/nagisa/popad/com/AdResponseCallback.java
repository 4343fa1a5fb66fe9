/*
 * Receives the outcome of one fetch: a timeout, the parsed ads, or a PopAdError with its message.
 */
package jp.lorvavo.nagisa.popad.com;

import jp.lorvavo.nagisa.popad.model.AdBody;

/**
 * AdFetcherの取得結果を受け取るコールバック
 */
public interface AdResponseCallback {
	void onTimeout();

	void onReceiveResponse(AdBody[] adroot);

	void onReceiveError(AdFetcher.PopAdError err, String errMessage);
}
