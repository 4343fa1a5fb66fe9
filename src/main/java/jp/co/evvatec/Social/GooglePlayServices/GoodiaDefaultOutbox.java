/*
 * Keeps one leaderboard score both in memory and in the app's private SharedPreferences, so that a
 * score earned while signed out can be sent later. loadLocal fills the field from storage, and
 * saveLocal writes an accepted value to both places.
 */
package jp.co.evvatec.Social.GooglePlayServices;

import android.content.Context;
import android.content.SharedPreferences;

public class GoodiaDefaultOutbox {
    
	private static final String PREFERENCES_NAME = "GoodiaDefaultOutbox";
	private static final String LEADERBOARD_WORLD_RANKING_NAME = "leaderboard_world_ranking";
	private static final long NODATA = -998;
	private static final long RESET = -999;
	
	private long leaderboard_world_ranking = -1;
	
    /**
     * Any negative value counts as empty. That covers the initial -1 and the RESET value that
     * loadLocal returns when nothing was ever stored.
     */
    boolean isEmpty() {
		if (leaderboard_world_ranking < 0) {
			return true;
		}
		return false;
    }
    
    public void saveLocal(Context ctx) {
    	this.saveLocal(ctx, NODATA);
    }
    
    public void saveLocal(Context ctx, long score) {
    	// Example: -998 (NODATA) and -1000 are ignored, leaving field and storage untouched, while
    	// -999 or 150 are kept; commit writes synchronously before returning.
    	if (score == NODATA || score < RESET) {
    		// データ未取得
    	} else {
    		this.leaderboard_world_ranking = score;
            SharedPreferences settings = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = settings.edit();
			editor.putLong(LEADERBOARD_WORLD_RANKING_NAME, score);
			editor.commit();
    	}
    }
    
    public void loadLocal(Context ctx) {
    	SharedPreferences settings = ctx.getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
		leaderboard_world_ranking = settings.getLong(LEADERBOARD_WORLD_RANKING_NAME, RESET);
    }

	public long getLeaderboard_world_ranking() {
		return leaderboard_world_ranking;
	}

	public void setLeaderboard_world_ranking(long leaderboard_world_ranking) {
		this.leaderboard_world_ranking = leaderboard_world_ranking;
	}
}
