package Bomber;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.midlet.MIDlet;

import app.math.HighScoreTable;
import app.math.MenuController;
import app.math.ScoreUploadCanvas;
import common.SettingsStore;

/**
 * The main MIDlet class for the Bomber game.
 * This class manages screen navigation, application lifecycle, and user settings.
 */
public class BomberMIDlet extends MIDlet implements MenuController {

	// --- Core Objects ---
	private Display display;
	private MenuCanvas menu;

	// --- Application-specific data ---
	private static final String gameId = "YOUR_GAME_ID";
	private static final String padding = "00";

	// --- Text Screen Types ---
	private static final int TEXT_INSTRUCTIONS = 1;
	private static final int TEXT_ABOUT = 2;

	// --- Displayable Screens ---
	// Instances are created on demand and released when closed.
	private PlayCanvas gameCanvas = null;
	private ScrollCanvas textScreen = null;
	private HighScoreTable highScores = null;
	private HighScoreCanvas highScoreCanvas = null;
	private ScoreUploadCanvas scoreScreen = null;

	// --- Screen Dimensions ---
	private int screenWidth = 0;
	private int screenHeight = 0;
	
	// --- User Data & Settings ---
	public String versionText = "";
	private String savedUser;
	private String savedToken;
	public boolean vibrateOn = true;
	public boolean soundOn = true;

	/**
	 * Screen size for the text screens is fixed at 96x65 here instead of being read from the
	 * device. The canvases cap themselves to the same limits.
	 */
	public BomberMIDlet() {
		display = Display.getDisplay(this);
		screenWidth = 96;
		screenHeight = 65;
		
		// Load saved user settings and token
		try {
			// All four settings load in one try block. If any load throws, every field falls back
			// to its default, including any value already read.
			savedUser = SettingsStore.loadUser();
			savedToken = SettingsStore.loadToken();
			vibrateOn = SettingsStore.loadVibrate();
			soundOn = SettingsStore.loadSound();
		} catch (Exception e) {
			// Fall back to defaults if loading fails
			savedUser = "";
			savedToken = "";
			vibrateOn = true;
			soundOn = true;
		}
		
		// The menu and high score table are long-lived objects
		menu = new MenuCanvas(this);
		// The score table is loaded once and kept for the life of the MIDlet. onGameEnd and
		// destroyApp both write it back.
		highScores = new HighScoreTable(3);
		highScores.loadScores();
		
		// versionText starts empty, so this is just the property. If the property is missing,
		// string concatenation yields "null".
		versionText = versionText + getAppProperty("MIDlet-Version");
	}

	public void startApp() {
		Displayable current = Display.getDisplay(this).getCurrent();

		// getCurrent is null only before anything has been shown, so this branch runs on first
		// start. Any later call is a resume.
		if (current == null) {
			// First-time startup: show the TitleCanvas
			TitleCanvas tcanv = new TitleCanvas(this, menu);
			Display.getDisplay(this).setCurrent(tcanv);
			tcanv.restartTimer();
		} else {
			// Resuming from pause
			Display.getDisplay(this).setCurrent(current);
			// The game is resumed only when its own top canvas is the one that was showing.
			if (gameCanvas != null && current == gameCanvas.getTopCanvas()) {
				gameCanvas.resume();
			}
		}
	}

	public void pauseApp() {
		if (gameCanvas != null) {
			gameCanvas.onPause();
		}
	}

	/**
	 * Destroys the application, saves data, and releases resources.
	 */
	public void destroyApp(boolean unconditional) {
		// Scores and both toggles are saved before references are dropped. The login is saved
		// separately in onScoreUploadClosed.
		highScores.saveScores();
		SettingsStore.saveSound(soundOn);
		SettingsStore.saveVibrate(vibrateOn);

		// The worker threads stop themselves once their thread reference is cleared, at their next
		// loop check.
		display = null;
		if (textScreen != null) textScreen.stop();
		textScreen = null;
		if (menu != null) menu.stopThread();
		menu = null;
		if (gameCanvas != null) gameCanvas.endGame();
		gameCanvas = null;
	}

	/**
	 * Switches to a given Displayable and starts the menu's animation thread.
	 */
	void showScreen(Displayable nextScreen) {
		Display.getDisplay(this).setCurrent(nextScreen);
		// Restarting the menu thread also restarts its music when sound is on.
		menu.startThread();
	}

	/**
	 * Creates and displays the main game canvas.
	 */
	void showGame() {
		// A new game canvas is built for every game. Sound and vibrate are passed by value at
		// creation.
		gameCanvas = new PlayCanvas(this, soundOn, vibrateOn);
		gameCanvas.startThread();
		Display.getDisplay(this).setCurrent(gameCanvas);
	}
	
	/**
	 * Creates and displays the instructions screen.
	 */
	void showInstructions() {
		textScreen = new ScrollCanvas(this, TEXT_INSTRUCTIONS, "/Bomber/textscreen.png", 130, screenWidth, screenHeight);
		textScreen.showTextAt("You must drop bombs on the buildings to\n" +
				"clear a runway to\n" +
				"allow your plane to\n" +
				"land.\n\n" +
				"'5' drop bomb\n" +
				"'0' pauses game\n\n" +
				"To enable uploading\n" +
				"of highscores, you \n" +
				"must enable web \n" +
				"access for this \n" +
				"game.", 1, 1);
		textScreen.start();
		Display.getDisplay(this).setCurrent(textScreen);
	}
	
	/**
	 * Creates and displays the about screen.
	 */
	void showAbout() {
		String platform = System.getProperty("microedition.platform");
		textScreen = new ScrollCanvas(this, TEXT_ABOUT, "/Bomber/textscreen.png", 65, screenWidth, screenHeight);
		textScreen.showTextAt("Bomber\nVersion " + versionText +
				"\n\nCoded by Rook\n(c) 2003 Arcadehub.example\n\n" +
				"Device: " + platform, 1, 1);
		textScreen.start();
		Display.getDisplay(this).setCurrent(textScreen);
	}
	
	/**
	 * Creates and displays the high score upload screen.
	 */
	void showScoreUpload() {
		// The upload screen is reused until onScoreUploadClosed clears it, so the stored login is
		// read only when it is first built.
		if (scoreScreen == null) {
			scoreScreen = new ScoreUploadCanvas(this, savedUser, savedToken, gameId, padding);
		}
		// Pad values with zeros to fixed widths
		scoreScreen.startUpload(
				Skyline.padNumber(highScores.getTopScore(), 10), 
				Skyline.padNumber(highScores.getTopLevel(), 4), 
				Skyline.padNumber(highScores.getSpare(), 4), 
				Skyline.padNumber(highScores.getBase(), 4));
				
		Display.getDisplay(this).setCurrent(scoreScreen);
	}

	/**
	 * Creates and displays the local high score table canvas.
	 */
	void showHighScores() {
		if (highScoreCanvas == null) {
			highScoreCanvas = new HighScoreCanvas(this, highScores.scores, highScores.count);
		}
		Display.getDisplay(this).setCurrent(highScoreCanvas);
	}

	// --- Callback implementations from MenuController ---

	/**
	 * Called when the scrolling text screen finishes.
	 * @param screenId The ID of the screen that finished.
	 */
	public void onTextScreenClosed(int screenId) {
		textScreen = null; // Release resource
		menu.startThread();
		Display.getDisplay(this).setCurrent(menu);
	}
	
	/**
	 * Called when a game ends.
	 * @param finalScore The final score of the game.
	 * @param levelReached The level that was reached.
	 */
	public void onGameEnd(int finalScore, int levelReached) {
		// The score is saved as soon as it is inserted, not only when the application exits.
		highScores.insertScore(finalScore, levelReached);
		highScores.saveScores();
		
		// Release game resources and return to menu
		gameCanvas = null;
		Display.getDisplay(this).setCurrent(menu);
	}
	
	/**
	 * Notifies the platform that the application has been destroyed.
	 */
	public void quitApp() {
		// Saving happens before notifyDestroyed, because the platform does not call destroyApp
		// after the MIDlet reports itself destroyed.
		destroyApp(false);
		notifyDestroyed();
	}

	/**
	 * Called when the local high score table is closed.
	 * @param menuId Value passed back by the closing screen.
	 */
	public void onHighScoresClosed(int menuId) {
		highScoreCanvas = null; // Release resource
		menu.startThread();
		Display.getDisplay(this).setCurrent(menu);
	}

	/**
	 * Called when the score upload screen is left through Return.
	 */
	public void onScoreUploadClosed() {
		// Name and code are read after the upload stops. They stay in memory even if persisting
		// them fails.
		scoreScreen.stopUpload();
		// Save the username and code
		savedUser = scoreScreen.userName;
		savedToken = scoreScreen.code;
		try {
			SettingsStore.saveLogin(savedUser, savedToken);
		} catch (Exception ignored) {
		}
		
		scoreScreen = null; // Release resource
		menu.startThread();
		Display.getDisplay(this).setCurrent(menu);
	}
}
