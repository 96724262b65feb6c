package app.math;

/**
 * The screens hand control back through this interface when they close. BomberMIDlet
 * implements it.
 */
public interface MenuController {

	/**
	 * A scrolling text screen was closed.
	 * @param screenId The ID of the screen that closed.
	 */
	void onHighScoreClosed(int screenId);

	/**
	 * A game ended.
	 * @param scoreThisLevel The final score of the game.
	 * @param levelCompleted The level that was reached.
	 */
	void onGameEnd(int scoreThisLevel, int levelCompleted);

	/**
	 * The player chose to leave the application.
	 */
	void quitApp();

	/**
	 * The local high score table was closed.
	 * @param levelToPlay Value passed back by the closing screen.
	 */
	void onLevelDone(int levelToPlay);

	/**
	 * The online score screen was left through Return.
	 */
	void onScoresSubmitted();
}
