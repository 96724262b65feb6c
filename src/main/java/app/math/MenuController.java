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
	void onTextScreenClosed(int screenId);

	/**
	 * A game ended.
	 * @param finalScore The final score of the game.
	 * @param levelReached The level that was reached.
	 */
	void onGameEnd(int finalScore, int levelReached);

	/**
	 * The player chose to leave the application.
	 */
	void quitApp();

	/**
	 * The local high score table was closed.
	 * @param menuId Value passed back by the closing screen.
	 */
	void onHighScoresClosed(int menuId);

	/**
	 * The online score screen was left through Return.
	 */
	void onScoreUploadClosed();
}
