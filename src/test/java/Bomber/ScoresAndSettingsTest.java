/*
 * Checks the local high score table and the settings store, both through the running MIDlet and
 * directly. Restarting the MIDlet on the same record stores shows what persists. entries() renders
 * the first entries of a table as score/level pairs, so one string comparison checks both order
 * and content.
 */
package Bomber;

import static Bomber.Emulator.*;
import static org.junit.Assert.*;

import java.util.Vector;

import org.junit.Test;

import app.math.HighScoreTable;
import common.MenuList;
import common.SettingsStore;

/**
 * Jobs 5 and 6: the local high scores and the Sound and Vibrate toggles, across restarts, and the
 * stores beneath them.
 */
public class ScoresAndSettingsTest {

	@Test
	public void highScoresShowTheTopThreeAfterARestartAndAnyKeyReturns() throws Exception {
		startAtMenu();
		// Games are ended straight through the MenuController call, without playing them.
		midlet().onGameEnd(150, 3);
		midlet().onGameEnd(90, 2);
		midlet().onGameEnd(200, 4);
		midlet().onGameEnd(60, 1);
		// The restart reloads the table from the record store, so only saved scores can show here.
		startAtMenu();
		// One DOWN selects the second menu item, which opens the high scores.
		press(DOWN);
		press(FIRE);
		HighScoreCanvas canvas = shown(HighScoreCanvas.class);
		Vector scores = get(canvas, "scores");
		assertEquals("200/4 150/3 90/2", entries(scores, 3));
		// '7' serves as any key other than the arrows and FIRE.
		press('7');
		shown(MenuCanvas.class);
	}

	private static String entries(Vector scores, int count) {
		StringBuffer text = new StringBuffer();
		for (int i = 0; i < count; i++) {
			HighScoreTable.Entry entry = (HighScoreTable.Entry) scores.elementAt(i);
			text.append(i > 0 ? " " : "").append(entry.score).append('/').append(entry.level);
		}
		return text.toString();
	}

	@Test
	public void tableKeepsTheHighestInOrderAndReadsBackWhatItSaved() throws Exception {
		start();
		HighScoreTable table = new HighScoreTable(3);
		table.insertScore(50, 1);
		table.insertScore(80, 2);
		table.insertScore(50, 3);
		table.insertScore(10, 4);
		// An equal 50 at level 3 ranks below the earlier 50/1, and 10/4 falls off a table of
		// three.
		assertEquals("an equal score goes below, a lower one drops out", "80/2 50/1 50/3", entries(table.scores, 3));
		table.saveScores();
		HighScoreTable loaded = new HighScoreTable(3);
		loaded.loadScores();
		assertEquals("80/2 50/1 50/3", entries(loaded.scores, 3));
	}

	@Test
	public void soundAndVibrateTogglesFlipSaveAtOnceAndComeBack() throws Exception {
		// Both toggles start On, so each FIRE turns its toggle Off.
		SettingsStore.saveSound(true);
		SettingsStore.saveVibrate(true);
		MenuList list = get(startAtMenu(), "menuList");
		// Two DOWNs reach Sound, and one more reaches Vibrate.
		press(DOWN, 2);
		press(FIRE);
		assertTrue(((Vector) get(list, "labels")).contains("Sound: Off"));
		assertFalse(SettingsStore.loadSound());
		press(DOWN);
		press(FIRE);
		assertTrue(((Vector) get(list, "labels")).contains("Vibrate: Off"));
		assertFalse(SettingsStore.loadVibrate());

		// After the restart, the MIDlet's flags and the Sound label must both come back Off from
		// the store.
		list = get(startAtMenu(), "menuList");
		assertFalse(midlet().soundOn || midlet().vibrateOn);
		assertTrue(((Vector) get(list, "labels")).contains("Sound: Off"));
		press(DOWN, 2);
		press(FIRE);
		assertTrue(((Vector) get(list, "labels")).contains("Sound: On"));
		assertTrue(SettingsStore.loadSound());
	}

	@Test
	public void settingsReadBackAndEachKeepsItsOwnRecord() throws Exception {
		start();
		SettingsStore.saveVibrate(false);
		// Writing the login must leave the vibrate record, written just before it, unchanged.
		SettingsStore.saveLogin("12345678", "4321");
		assertEquals("12345678", SettingsStore.loadUser());
		assertEquals("4321", SettingsStore.loadToken());
		assertFalse(SettingsStore.loadVibrate());
		SettingsStore.saveLogin("", "");
		assertEquals("", SettingsStore.loadUser());
		assertEquals("", SettingsStore.loadToken());
	}
}
