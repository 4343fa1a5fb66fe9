/*
 * Wraps a single static GameHelper and a score outbox so that activities can drive Google Play
 * Games sign-in, leaderboards and achievements through static calls. doOnCreate must run first,
 * because every other method dereferences mHelper or mOutbox. The activity then forwards onStart,
 * onStop and onActivityResult. Each pushed score is saved locally and is sent to the world
 * leaderboard only when signed in. The sign-in listener resends the stored score once sign-in
 * succeeds.
 */
package jp.co.evvatec.Social.GooglePlayServices;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import jp.co.evvatec.nekotobi.R;

public class GooglePlayServicesManager {
	private static final String TAG = "GooglePlayServicesManager";

	/**
	 * Static, so it outlives a single activity; doOnCreate builds it only on the first call and
	 * reuses it afterwards.
	 */
	private static GameHelper mHelper;
    private static final int mRequestedClients = 1;
    
    private static GoodiaDefaultOutbox mOutbox;
    
    // Request code used when opening the Games UI activities.
    private static int requestCode = 9001; 
    
    // デバッグログを出す
    private static boolean mDebugLog = true;
    
    public static void doOnCreate(Activity activity) {
    	if (mHelper == null) {
            mHelper = new GameHelper(activity, mRequestedClients);
            mHelper.enableDebugLog(mDebugLog);
        }
    	// Setup runs on every call, so the listener is rebuilt around the newest activity even
    	// when the helper is reused.
    	mHelper.setup(GooglePlayServicesManager.getGameHelperListener(activity));
    	
    	// A fresh outbox is created and reloaded from storage each time, so a score saved earlier
    	// is back in memory before sign-in can finish and the listener reads it.
    	mOutbox = new GoodiaDefaultOutbox();
    	mOutbox.loadLocal(activity);
    	
        if (mHelper.isSignedIn()) {
            Log.e(TAG, "Already signed in YO!!");
        } else {
            Log.e(TAG, "Trying to show the login window...");
            //ここでGoogle認証出るようにしてる
            mHelper.beginUserInitiatedSignIn();
        }
    }

    public static void doOnStart(Activity activity) {
		mHelper.onStart(activity);
	}
    
    /**
     * The no-score overload passes NODATA, which saveLocal ignores, so this call leaves the stored
     * score as it was.
     */
    public static void doOnStop(Activity activity) {
		mHelper.onStop();
		mOutbox.saveLocal(activity);
	}
    
    public static void doOnActivityResult(int request, int response, Intent data) {
		mHelper.onActivityResult(request, response, data);
	}
    
    //------------------------------------------------------------
    // Google Play Game 共通
    //------------------------------------------------------------
    /**
     * APIのクライアントを取得
     * @return
     */
	private static GoogleApiClient getApiClient() {
		return mHelper.getApiClient();
	}
    
    /**
	 * サインインしているか確認
	 * 
	 * @return
	 */
	public static boolean isSignedIn() {
		return mHelper.isSignedIn();
	}
    
    /**
	 * サインイン処理を開始
	 */
	public static void beginUserInitiatedSignIn() {
		mHelper.beginUserInitiatedSignIn();
	}
    
    /**
	 * サインアウト
	 */
	public static void signOut() {
		mHelper.signOut();
	}
    
    /**
	 * ダイアログ表示
	 * @param message
	 */
	public static void showAlert(String message) {
		mHelper.makeSimpleDialog(message).show();
	}

	/**
	 * ダイアログ表示
	 * @param title
	 * @param message
	 */
	public static void showAlert(String title, String message) {
		mHelper.makeSimpleDialog(title, message).show();
	}
	
	public static String getInvitationId() {
		return mHelper.getInvitationId();
	}
	
	public static void reconnectClient() {
		mHelper.reconnectClient();
	}
	
	public static boolean hasSignInError() {
		return mHelper.hasSignInError();
	}
	
	public static GameHelper.SignInFailureReason getSignInError() {
		return mHelper.getSignInError();
	}
    
    private static GameHelper.GameHelperListener getGameHelperListener(final Activity activity) {

    	return new GameHelper.GameHelperListener() {
        	
        	@Override
        	public void onSignInSucceeded() {
        		Log.v(TAG, "The sign in fuction worked!");
        		// サインイン前にローカルへ保存したスコアを送信
        		if (!mOutbox.isEmpty()) {
        			pushAcomplishements(activity, mOutbox.getLeaderboard_world_ranking());
        		}
        	}
        	
        	@Override
        	public void onSignInFailed() {
        		Log.i(TAG, "Something didn't work, go to cry in 3, 2, 1,...");
        	}
        };
    }
    
    
    /**
     * When signed out, achievements show an alert, whereas the leaderboard methods below start
     * sign-in instead.
     */
    public static void showAchievements(Activity activity) {
    	if (GooglePlayServicesManager.isSignedIn()) {
    		activity.startActivityForResult(Games.Achievements.getAchievementsIntent(getApiClient()), requestCode);
    	} else {
    		showAlert(activity.getString(R.string.achievements_not_available));
    	}
    }

    public static void showLeaderboards(Activity activity) {
    	if (GooglePlayServicesManager.isSignedIn()) {
    		activity.startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(getApiClient()), requestCode);
    	} else {
    		GooglePlayServicesManager.beginUserInitiatedSignIn();
    	}
    }
    
	public static void showWorldLeaderboard(Activity activity) {
		if (GooglePlayServicesManager.isSignedIn()) {
			// An exception here is taken to mean the connection is not usable, so sign-in is
			// started the same way as in the signed-out branch.
			try {
				activity.startActivityForResult(Games.Leaderboards.getLeaderboardIntent(getApiClient(), activity.getString(R.string.leaderboard_world_ranking)), requestCode);
			} catch (Exception e) {
				Log.w(TAG, "Really not signed in");
				e.printStackTrace();
				GooglePlayServicesManager.beginUserInitiatedSignIn();
			}
		} else {
			GooglePlayServicesManager.beginUserInitiatedSignIn();
		}
	}

    /**
     * スコアをローカルに保存し、サインイン中ならリーダーボードへ送信
     * @param activity
     * @param score
     */
	public static void pushAcomplishements(Activity activity, long score) {
		// The score is saved locally on both branches so that it survives until a later sign-in
		// resends it.
		if (!GooglePlayServicesManager.isSignedIn()) {
			Log.v(TAG, "Not signed in ");
			mOutbox.saveLocal(activity, score);

		} else {
			try {
				mOutbox.saveLocal(activity, score);
				
				// Example: a score of 1200 is stored and submitted, while -5 is stored but leaves
				// the outbox empty, so nothing is sent.
				if (!mOutbox.isEmpty()) {
					Games.Leaderboards.submitScore(getApiClient(), activity.getString(R.string.leaderboard_world_ranking), score);
				}
			} catch (Exception e) {
				Log.w(TAG, "Probably not really signed in");
				e.printStackTrace();
			}
		}
	}
	
	/**
	 * スコアをローカルに保存し、サインイン中ならモードに応じたリーダーボードへ送信
	 * @param activity
	 * @param score
	 * @param mode
	 */
	public static void pushAcomplishements(Activity activity, long score, int mode) {
		if (!GooglePlayServicesManager.isSignedIn()) {
			Log.v(TAG, "Not signed in ");
			mOutbox.saveLocal(activity, score);
		} else {
			
			try {
				mOutbox.saveLocal(activity, score);
				
				if (!mOutbox.isEmpty()) {
					int id = R.string.leaderboard_world_ranking;
					// Only mode 1 sends, to the world leaderboard; any other mode keeps the score
					// locally without submitting it.
					switch (mode) {
					case 1:
						id = R.string.leaderboard_world_ranking;
						Games.Leaderboards.submitScore(getApiClient(), activity.getString(id), score);
						break;
					}
				}
			} catch (Exception e) {
				Log.w(TAG, "Probably not really signed in");
				e.printStackTrace();
			}
		}
	}
}
