package jp.lorvavo.nagisa.popad;

import jp.lorvavo.nagisa.popad.model.AdBody;

/**
 * PopAdの広告の取得・表示を通知するコールバック
 */
public interface AdCallback {
    /** 広告を取得した */
    void onAdLoaded(AdBody[] ads);

    /** 広告を表示する直前。falseを返すと表示しない */
    boolean onPreShowAd(AdBody ad);

    /** 広告を表示した */
    void onShowAd(AdBody ad);

    /** 広告のボタンが押された */
    void onAdResult(boolean accept, String url, boolean isShow);

    /** 広告を表示しなかった */
    void onAdIgnored();
}
