/*
 * Plays real games in the emulator through key presses, and checks the rules by reading and
 * writing the game's private fields with Emulator.get and set. play() goes from the main menu into
 * a PlayCanvas, waits out Get Ready and keeps the canvas in game, which columns() and heights()
 * then read. Each test either forces a situation (a flat skyline, emptied columns, a set score or
 * a low plane) and waits for the game loop to react, or presses keys and checks the state, the
 * plane's movement and the MIDlet's high score table.
 */
package Bomber;

import static Bomber.Emulator.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;

import app.math.HighScoreTable;

/**
 * Jobs 3 and 4: a game played from the menu, and pausing it.
 */
public class PlayTest {

	private PlayCanvas game;

	/**
	 * Starts a game from the main menu and waits until Get Ready is over.
	 */
	private PlaneSprite play() throws Exception {
		// FIRE on the first item of a fresh menu starts the game.
		startAtMenu();
		press(FIRE);
		game = shown(PlayCanvas.class);
		// This is checked before any waiting, so the canvas must open in Get Ready rather than
		// already playing.
		assertEquals("Get Ready", PlayCanvas.STATE_GET_READY, (int) (Integer) get(game, "state"));
		waitFor("play", () -> (Integer) get(game, "state") == PlayCanvas.STATE_PLAYING);
		return get(game, "plane");
	}

	private Vector columns() throws Exception {
		return get(get(game, "terrain"), "columns");
	}

	/**
	 * Copies the heights into a new array, so later hits cannot change a snapshot taken earlier.
	 */
	private int[] heights() throws Exception {
		Vector columns = columns();
		int[] heights = new int[columns.size()];
		for (int i = 0; i < heights.length; i++) {
			heights[i] = (Integer) get(columns.elementAt(i), "height");
		}
		return heights;
	}

	@Test
	public void bombHitsScoreFiveABlockAndCrashingEndsTheGameIntoTheTable() throws Exception {
		PlaneSprite plane = play();
		int startY = plane.y;
		// Every column is set to 8 blocks, so the bomb meets a known roof wherever it falls.
		for (int i = 0; i < columns().size(); i++) {
			set(columns().elementAt(i), "height", 8);
		}
		waitFor("the plane over the city", () -> plane.x > 10 && plane.x < 60);
		int[] before = heights();
		press('5');
		Bomb bomb = get(game, "bomb");
		assertTrue(bomb.active);
		// The bomb starts at (column + 1) * 3 + 1 pixels: column 5 gives x 19.
		assertEquals("from the plane's column", bomb.x, (bomb.column + 1) * 3 + 1);
		waitFor("the bomb to land", () -> !bomb.active);
		// A negative x marks the plane's next pass, after which it must sit 2 pixels lower.
		waitFor("the next pass", () -> plane.x < 0);
		assertEquals("2 px lower each pass", startY + 2, plane.y);
		// Setting y to 60 forces the crash instead of waiting for the plane to descend.
		plane.y = 60;
		waitFor("the crash", () -> (Integer) get(game, "state") == PlayCanvas.STATE_GAME_OVER);
		assertTrue(plane.exploding);

		int[] after = heights();
		int removed = 0;
		// Every column but the bombed one keeps its height, and the sum removed over all columns
		// must come to 3.
		for (int i = 0; i < before.length; i++) {
			assertTrue("only its column is hit", i == bomb.column || before[i] == after[i]);
			removed += before[i] - after[i];
		}
		int score = get(game, "score");
		assertEquals("a bomb takes 3 blocks", 3, removed);
		// Three blocks at 5 points each give 15.
		assertEquals(15, score);
		shown(MenuCanvas.class);
		// One bomb was dropped, so the table must hold 15 - 1 = 14 at level 1.
		assertTrue("the total, hits less bombs, is in the table", inTable(score - 1, 1));
	}

	@Test
	public void clearingEveryColumnCompletesTheLevelAndTheFifthTakesTheFifthSky() throws Exception {
		play();
		set(game, "level", 4);
		Skyline terrain = get(game, "terrain");
		// Each of 30 columns takes 16 hits at y 1000, below any roof, so columns of up to 16
		// blocks are emptied.
		for (int i = 0; i < 30; i++) {
			for (int blocks = 0; blocks < 16; blocks++) {
				terrain.hitColumn(i, 1000);
			}
		}
		waitFor("Level Complete", () -> (Integer) get(game, "state") == PlayCanvas.STATE_LEVEL_DONE);
		// level is counted up before startLevel builds the new sky, which ends in Get Ready
		waitFor("level 5", () -> (Integer) get(game, "level") == 5
				&& (Integer) get(game, "state") == PlayCanvas.STATE_GET_READY, 15000);
		// Pixel 0 is the top-left corner of a fresh paint, which shows the sky of level 5.
		assertEquals("the fifth sky", 0x604060, screen(game)[0]);
		assertFalse(((Skyline) get(game, "terrain")).allGone);
	}

	@Test
	public void zeroPausesAndResumesAndOneWhilePausedEndsTheGame() throws Exception {
		PlaneSprite plane = play();
		// '1' ends the game only while paused, so here the same canvas must stay current.
		press('1');
		assertSame("1 alone does nothing", game, current());
		press('0');
		int x = plane.x;
		Thread.sleep(500);
		assertEquals("paused", x, plane.x);
		// Any pixel of 0x0077ff in a fresh paint counts as the pause overlay.
		assertTrue("overlay", contains(screen(game), 0x0077ff));
		assertTrue("muted", (Boolean) get(get(game, "soundPlayer"), "muted"));
		press('0');
		// A second '0' resumes; x changing within 2 s shows the game loop runs again.
		waitFor("the game to go on", () -> plane.x != x, 2000);

		press('0');
		set(game, "totalScore", 42);
		// Pausing first lets '1' end the game; the set total of 42 must reach the table as it
		// stands.
		press('1');
		shown(MenuCanvas.class);
		assertTrue("score recorded", inTable(42, 1));
	}

	@Test
	public void theHostPausesAndResumesTheGame() throws Exception {
		PlaneSprite plane = play();
		MIDletAccess host = MIDletBridge.getMIDletAccess(midlet());
		// The host's pauseApp must pause the canvas just as the '0' key does, and startApp must
		// resume it.
		host.pauseApp();
		assertTrue(game.isPaused());
		int x = plane.x;
		Thread.sleep(500);
		assertEquals(x, plane.x);
		host.startApp();
		assertFalse(game.isPaused());
		waitFor("the game to go on", () -> plane.x != x, 2000);
	}

	/**
	 * Checks only the first count entries, looking for one matching both score and level.
	 */
	private static boolean inTable(int score, int level) throws Exception {
		HighScoreTable table = get(midlet(), "highScores");
		for (int i = 0; i < table.count; i++) {
			HighScoreTable.Entry entry = (HighScoreTable.Entry) table.scores.elementAt(i);
			if (entry.score == score && entry.level == level) {
				return true;
			}
		}
		return false;
	}

	private static boolean contains(int[] pixels, int color) {
		for (int i = 0; i < pixels.length; i++) {
			if (pixels[i] == color) {
				return true;
			}
		}
		return false;
	}
}
