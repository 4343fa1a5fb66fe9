/*
 * Lazily created singleton around the PopAd SDK. init stores the activity and, on the UI thread,
 * initialises PopAd with the fixed media ID and a callback that logs each event, then starts
 * loading. show displays an ad for the result action tag on the stored activity; it dereferences
 * that field, so init must run before show.
 */
package jp.co.evvatec.Advertising.Providers;

import android.app.Activity;
import android.util.Log;

import jp.lorvavo.nagisa.popad.AdCallback;
import jp.lorvavo.nagisa.popad.PopAd;
import jp.lorvavo.nagisa.popad.model.AdBody;

/**
 * PopAd SDKのヘルパークラス
 */
public class PopAdHelper {
	
	//
	// PopAdが使っている定数 ここから
	//
	// PopAd ID
	public static final String MEDIA_ID = "481";
	// PopAd Action Tag
	public static final String ACTION_TAG = "result";
	//
	// PopAd が使っている定数 ここまで
	//
		
	// Activity
	private Activity activity;
	
	// Singleton instance
	private static PopAdHelper instance = null;
	
	// Singleton instance
	public static PopAdHelper getInstance() {
		// Created on the first call; later calls return the same instance.
		if(instance == null) {
			instance = new PopAdHelper();
		}
		
		return instance;
	}
	
	/**
	 * PopAdの初期化
	 * 
	 * @param pActivity
	 */
	public void init(Activity pActivity) {
		
		// Stored before the Runnable is posted; the Runnable and show both read this field, so a
		// later init replaces the activity that show uses.
		activity = pActivity;
		
		activity.runOnUiThread(new Runnable(){
			public void run() {
				
				// PopAd
				PopAd.init(activity, MEDIA_ID, new AdCallback() {
					
					@Override
					public boolean onPreShowAd(AdBody ad) {
						return true;
					}
					
					@Override
					public void onAdLoaded(AdBody[] ads) {
						for (int i = 0; i < ads.length; i++) {
							Log.d("PopAdHelper", "POPAD LOADED --> " + ads[i].toString());
						}
					}
					
					@Override
					public void onShowAd(AdBody ad) {
						Log.d("PopAdHelper", "POPAD SHOWAD --> " + ad.toString() + " ActionTag = " + ad.action_tag);
					}
					
					@Override
					public void onAdResult(boolean accept, String url, boolean isShow) {
						Log.d("PopAdHelper", "indicated = " + accept + 
									" url = " + url +
									" viewed = " + isShow);
					}
					
					@Override
					public void onAdIgnored() {
						Log.d("PopAdHelper", "IGNORE");
					}
				});
				
				// load runs in the same Runnable right after PopAd.init returns, so loading starts
				// only once the callback is set.
				PopAd.load();
                
			}
		});
		
	}
	
	/**
	 * PopAdの表示
	 */
	public void show() {
		activity.runOnUiThread(new Runnable(){
			public void run() {
				// 広告出現
				PopAd.show(activity, ACTION_TAG);
			}
		});
	}
}
