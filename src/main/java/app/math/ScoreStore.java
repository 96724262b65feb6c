package app.math;

import common.SettingsStore;

/**
 * Keeps the high score table in an RMS record store, one record a rank, and builds the request
 * that uploads a score.
 */
public class ScoreStore {

	private static final String STORE_NAME = "BomberScores";

	/**
	 * Stores the entry at the rank (from 1) as "level:score".
	 */
	public static void saveScore(int rank, int score, int level) {
		SettingsStore.write(STORE_NAME, rank, level + ":" + score);
	}

	/**
	 * @return the entry at the rank as "level:score", or null when none was saved
	 */
	public static String loadScore(int rank) {
		return SettingsStore.read(STORE_NAME, rank, null);
	}

	/**
	 * The upload request: its nine parts in this order, separated by ':'.
	 */
	public static String buildRequest(String game, String padding, String reserved, String user, String code,
			String score, String level, String base, String spare) {
		return game + ":" + padding + ":" + reserved + ":" + user + ":" + code + ":" + score + ":" + level + ":" + base
				+ ":" + spare;
	}
}
