/*
 * Exercises the online scores screen against a ScoreServer on this machine. Its address is set as
 * bomber.endpoint before any test opens the screen. openOnlineScores() reaches the screen from the
 * menu. change() and type() then enter digits, with '*' moving on or confirming and '#' deleting,
 * while the private state field shows which view is up.
 */
package Bomber;

import static Bomber.Emulator.*;
import static org.junit.Assert.*;

import org.junit.BeforeClass;
import org.junit.Test;

import app.math.ScoreUploadCanvas;
import common.SettingsStore;
import scoreserver.ScoreServer;

/**
 * Job 7: the online scores screen, uploading to the score server stand-in on this machine.
 */
public class UploadTest {

	private static ScoreServer server;

	@BeforeClass
	public static void startServer() throws Exception {
		// Port 0 lets the server pick a free port, which port() reports.
		server = new ScoreServer(0);
		System.setProperty("bomber.endpoint", "http://127.0.0.1:" + server.port() + "/highscore");
	}

	private static ScoreUploadCanvas openOnlineScores() throws Exception {
		startAtMenu();
		// Four DOWNs select the online scores item.
		press(DOWN, 4);
		press(FIRE);
		return shown(ScoreUploadCanvas.class);
	}

	private static int state(ScoreUploadCanvas canvas) throws Exception {
		return (Integer) get(canvas, "state");
	}

	/**
	 * Chooses Change and types the keys.
	 */
	private static void change(String keys) throws Exception {
		press(DOWN);
		type(keys);
	}

	/**
	 * Opens the selected item and types the keys.
	 */
	private static void type(String keys) throws Exception {
		press(FIRE);
		for (int i = 0; i < keys.length(); i++) {
			press(keys.charAt(i));
		}
	}

	@Test
	public void uploadSendsTheTopScoreAndShowsErrorWhenNothingListens() throws Exception {
		startAtMenu();
		midlet().onGameEnd(150, 3);
		ScoreUploadCanvas canvas = openOnlineScores();
		// Eight digits fill the user name and move on to the code; four more fill the code, and
		// '*' confirms.
		change("12345678" + "4321*");
		press(DOWN);
		press(FIRE);
		// State 5 follows a stored score, and the server keeps the fields it parsed from the
		// request.
		assertEquals("uploaded", 5, state(canvas));
		assertEquals("game YOUR_GAME_ID user 12345678 code 4321 score 150 level 3", server.lastUpload);

		// '9' leaves the result for state 0, the screen's menu.
		press('9');
		assertEquals(0, state(canvas));
		server.stop();
		// With the server stopped, the connection fails and the upload ends in state 6.
		press(UP, 2);
		press(FIRE);
		assertEquals("error screen", 6, state(canvas));
	}

	@Test
	public void uploadWithAnEmptyUserShowsTheErrorScreen() throws Exception {
		ScoreUploadCanvas canvas = openOnlineScores();
		// The first '*' moves to the code and the second confirms, leaving both empty.
		change("**");
		press(DOWN);
		press(FIRE);
		assertEquals(6, state(canvas));
	}

	@Test
	public void returnSavesUserAndCodeWhichViewShowsAfterARestart() throws Exception {
		openOnlineScores();
		change("87654321" + "1234*");
		// Three DOWNs from Change reach Return, which saves the login before going back to the
		// menu.
		press(DOWN, 3);
		press(FIRE);
		shown(MenuCanvas.class);
		assertEquals("87654321", SettingsStore.loadUser());

		ScoreUploadCanvas canvas = openOnlineScores();
		// FIRE on the first item opens View, which shows the saved login.
		press(FIRE);
		assertEquals("View", 1, state(canvas));
		assertEquals("87654321", canvas.userName);
		assertEquals("1234", canvas.code);
	}

	@Test
	public void changeTakesEightDigitUserAndFourDigitCodeWithStarAndHash() throws Exception {
		ScoreUploadCanvas canvas = openOnlineScores();
		// '#' deletes the 2 and '*' moves on, leaving user 13.
		change("12#3*");
		assertEquals("# deletes, * moves to the code", "13", canvas.userName);
		// Six 5s stop at four digits, and '#' then deletes one.
		press('5', 6);
		press('#');
		assertEquals("at most 4 digits", "555", canvas.code);
		press('*');
		assertEquals("* confirms", 0, state(canvas));

		// Once eight digits fill the user name, the ninth goes to the code.
		type("123456789");
		assertEquals("8 digits move to the code", "12345678", canvas.userName);
		assertEquals("9", canvas.code);
	}
}
