/*
 * Hosts a Cocos2d-x game activity, forwards its lifecycle callbacks to the advertising and
 * game-services managers in a fixed order, and offers static entry points for ads, sharing, review
 * prompts, leaderboards and scene changes. onCreate stores this activity in a static field that
 * every static method reads, so none of them work until onCreate has run. Teardown runs in
 * reverse: the managers stop or are destroyed before the superclass methods run.
 */
package jp.co.evvatec.nekotobi;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import jp.co.evvatec.Advertising.AdvertisingManager;
import jp.co.evvatec.Advertising.Providers.AMoAdHelper;
import jp.co.evvatec.Advertising.Providers.IMobileHelper;
import jp.co.evvatec.Advertising.SceneManager;
import jp.co.evvatec.Advertising.SplashAdManager;
import jp.co.evvatec.Social.GooglePlayServices.GooglePlayServicesManager;
import jp.co.evvatec.Social.RateApp;
import jp.co.evvatec.Social.ShareUtils;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxHelper;

public class nekotobi extends Cocos2dxActivity{
	/**
	 * Shared by all static methods; it is null until onCreate runs, so an earlier call such as
	 * launchUrl would throw a NullPointerException.
	 */
	private static FragmentActivity activity = null;
	private static final String TAG = "nekotobi";

    /** Called when the activity is first created. */
    @Override
    protected void onCreate (Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Must be set before the manager calls below, which receive this reference.
        activity = this;
	    // mFrameLayout is built by the superclass onCreate, so super.onCreate must run before this
	    // call.
	    AdvertisingManager.doOnCreate(activity,mFrameLayout);//必ずCreateの直後に済ませておく必要あり
	    GooglePlayServicesManager.doOnCreate(activity);
	    // Makes the hardware volume keys adjust the music stream while this activity is in front.
	    setVolumeControlStream(AudioManager.STREAM_MUSIC);
	    
	    //オンライン接続確認
	    if(isOnline() == true){
	    	Log.d(TAG, "online");
	    }
    }

	@Override
	protected void onStart() {
		super.onStart();
	    AdvertisingManager.doOnStart(activity);//必ずOnStartの直後に済ませておく必要あり
	    GooglePlayServicesManager.doOnStart(activity);
	}
    
	@Override
    protected void onResume(){
		super.onResume();
	    AdvertisingManager.doOnResume(activity);//必ずOnResumeの直後に済ませておく必要あり
    }
	
	@Override
    protected void onPause(){
		super.onPause();
	    AdvertisingManager.doOnPause(activity);//必ずOnPauseの直後に済ませておく必要あり
	}
	
	@Override
	protected void onStop() {
	    AdvertisingManager.doOnStop(activity);//必ずOnStopの直前に済ませておく必要あり
	    GooglePlayServicesManager.doOnStop(activity);
	    
		super.onStop();//AdvertisingManagerのdoOnStop以下に置く必要あり
	}
		
	@Override
    protected void onDestroy(){
	    AdvertisingManager.doOnDestroy(activity);//必ずOnDestroyの直前に済ませておく必要あり
		Cocos2dxHelper.terminateProcess();
		super.onDestroy();//AdvertisingManagerのdoOnDestroy以下に置く必要あり
	}
    
	/**
	 * 新しいインテントの受け取り
	 */
	@Override
		public void onNewIntent(Intent intent){
		super.onNewIntent(intent);
		// Replaces the stored intent so later getIntent calls return this newest intent rather
		// than the one that launched the activity.
		setIntent(intent);
	}
	@Override
	public void onBackPressed() {
	    // super.onBackPressed is not called, so the back key does not finish the activity; what
	    // happens is left to AdvertisingManager.
	    AdvertisingManager.doOnBackPressed(activity);
	}
	
	/**
	 * アクティビティの実行結果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	    super.onActivityResult(requestCode, resultCode, data);
	    GooglePlayServicesManager.doOnActivityResult(requestCode, resultCode, data);//必ずonActivityResultの直前に済ませておく必要あり
	}
	/**
	 * Implemented in native code and bound through JNI.
	 */
	public native static float windowSizeX();
	public native static float windowSizeY();
	/**
	 * インターネット接続確認
	 */
	public boolean isOnline(){
		// Stays false unless the active network is mobile or Wi-Fi.
		boolean result = false;//インターネットに接続できない場合
		ConnectivityManager cm =
				(ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		// Null when no network is active, which returns false at once.
		NetworkInfo netInfo = cm.getActiveNetworkInfo();
		if(netInfo == null){
			return false;
		}
		// Only mobile and Wi-Fi count as online; every other type, Ethernet included, falls
		// through to default and leaves the result false.
		switch(netInfo.getType()){
			case ConnectivityManager.TYPE_MOBILE:
			case ConnectivityManager.TYPE_WIFI:
				result = true;
				Log.d("myTag", "NetworkInfo:" + netInfo.getTypeName());
				break;
			case ConnectivityManager.TYPE_BLUETOOTH:
			case ConnectivityManager.TYPE_DUMMY:
			case ConnectivityManager.TYPE_ETHERNET:
			case ConnectivityManager.TYPE_MOBILE_DUN:
			case ConnectivityManager.TYPE_MOBILE_HIPRI:
			case ConnectivityManager.TYPE_MOBILE_MMS:
			case ConnectivityManager.TYPE_MOBILE_SUPL:
			case ConnectivityManager.TYPE_WIMAX:
			default:
		}
		return result;
	}
	
	
	//------------static------------

	
	/**
	 * ウィンドウサイズのセッタ
	 * */
	public static void setWindowSize(float x, float y){
		SceneManager.setWindowSize(activity, x, y);
	}
	
	/**
	 * URL飛び
	 */
	public static void launchUrl(String url) {
		// An ACTION_VIEW intent lets the system pick a handler for the URI; the launch throws
		// ActivityNotFoundException if no app can handle it.
		Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		activity.startActivity(i);
	}
	
	/**
	 * WebView
	 */
	public static void launchWebView(String url){
		String launchUrl;
		// Only this exact key selects the first address, and any other value selects the second;
		// the argument itself is never opened, and a null argument throws on equals.
		if(url.equals("goodia")){
			launchUrl = "http://appinfo.example/appinfo/appinfo_ending.html";
		}
		else{
			launchUrl = "http://catalog.example/";
		}
		ShareUtils.launchUrl(activity, launchUrl);
	}
	
	/**
	 * ツイッターの起動
	 */
	public static void launchTwitter(String message){
		ShareUtils.launchTwitter(activity, message);
	}
	/**
	 * Overload that passes raw score data to ShareUtils instead of a ready message.
	 */
	public static void launchTwitter(int size, long score ,String level){
		ShareUtils.launchTwitter(activity, size, score ,level);
	}
	public static void launchTwitterWithMessage(String message){
		ShareUtils.launchTwitterWithMessage(activity, message);
	}
	public static void launchTwitterWithImage(String message, String path){
		ShareUtils.launchTwitterWithImage(activity, message, path);
	}
	
	/**
	 * 新クチコミポップアップ
	 */
	public static void showReviewPopup(){
        RateApp.showRateDialog(activity);
	}
	public static void showReview(){
		RateApp.rate(activity);
	}
	
	/**
	 * ランキングボード返す
	 */
	public static void rankingShowLeaderBoard(int sceneNumber){
		GooglePlayServicesManager.showWorldLeaderboard(activity);
	}
	
	/**
	 * ハイスコア報告
	 */
	public static void rankingReportScore(long score, int mode){
		GooglePlayServicesManager.pushAcomplishements(activity, score, mode);
	}
	
	/**
	 * シーン通知
	 */
	public static void onSceneEnter(int sceneNumber){
		SceneManager.setScene(activity,sceneNumber);
	}
	
	/**
	 * EXIT広告表示
	 */
	public static void showExitAd(){
		SplashAdManager.showExitAd(activity);
	}
	
	/**
	 * ランキングボード画面時の広告表示
	 */
	public static void showOptionalAdRank(){
		SplashAdManager.showOptionalAdRank(activity);
	}
	/**
	 * インジケータ広告表示
	 * */
	public static void showOptionalAd(int number){
		SplashAdManager.showOptionalAd(activity, number);
	}
	
	/**
	 * IMobileの広告一覧表示
	 */
	public static void showWallAd(){
		IMobileHelper.showWallAd(activity);
		// Shows the wall ad first and then the app promotion, in that order.
		showAppliPromotion();
	}
	
	/**
	 * アプリプロモーションの表示
	 */
	private static void showAppliPromotion(){
		AMoAdHelper.showAppliPromotion(activity);
	}



}
