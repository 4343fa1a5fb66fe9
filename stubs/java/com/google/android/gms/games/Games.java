/*
 * Scores stay in a static map for the process, highest per leaderboard, and are never sent to a
 * service, unlike the real client; the returned intents open no Play Games screen.
 */
package com.google.android.gms.games;

// Stand-in for Play Games services' screens and scores: the screen intents name what they show,
// and submitted scores are kept here, the best one per leaderboard. Every call needs a connected
// client, as the service does.

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;

public final class Games {
	public static final String ACTION_LEADERBOARD = "stand_in.games.LEADERBOARD";
	public static final String ACTION_ALL_LEADERBOARDS = "stand_in.games.ALL_LEADERBOARDS";
	public static final String ACTION_ACHIEVEMENTS = "stand_in.games.ACHIEVEMENTS";
	public static final String EXTRA_LEADERBOARD_ID = "leaderboard_id";
	public static final String EXTRA_BEST_SCORE = "best_score";

	public static final class Leaderboards {
		private static final HashMap<String, Long> bestScores = new HashMap<String, Long>();

		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_ALL_LEADERBOARDS);
		}

		public static Intent getLeaderboardIntent(GoogleApiClient client, String leaderboardId) {
			checkConnected(client);
			Intent intent = new Intent(ACTION_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId);
			if (bestScores.containsKey(leaderboardId)) {
				intent.putExtra(EXTRA_BEST_SCORE, bestScores.get(leaderboardId).longValue());
			}
			return intent;
		}

		public static void submitScore(GoogleApiClient client, String leaderboardId, long score) {
			checkConnected(client);
			Long best = bestScores.get(leaderboardId);
			if (best == null || score > best) {
				bestScores.put(leaderboardId, score);
			}
		}
	}

	public static final class Achievements {
		public static Intent getAchievementsIntent(GoogleApiClient client) {
			checkConnected(client);
			return new Intent(ACTION_ACHIEVEMENTS);
		}
	}

	private static void checkConnected(GoogleApiClient client) {
		if (client == null || !client.isConnected()) {
			throw new IllegalStateException("GoogleApiClient is not connected");
		}
	}
}
