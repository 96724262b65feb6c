/*
 * Drives the title screen, main menu, About, Instructions and Exit by key presses, and checks what
 * each shows and where control goes next. Private fields are read through Emulator.get, and
 * screens are painted into 96x65 images so their pixels can be inspected. Each test restarts the
 * MIDlet with start() or startAtMenu(), on record stores that keep settings and scores from
 * earlier tests.
 */
package Bomber;

import static Bomber.Emulator.*;
import static org.junit.Assert.*;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Image;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.nokia.mid.ui.DirectUtils;

import app.math.BitmapFont;
import app.math.HighScoreTable;
import app.math.ScoreStore;
import app.math.SoundPlayer;
import common.MenuList;
import common.SettingsStore;

/**
 * Jobs 1, 2, 8, 9 and 10: the title, the main menu, About, Instructions and Exit.
 */
public class StartAndMenuTest {

	@Test
	public void titleLeadsToMenuAfterFourSecondsOrOnKeyReleaseWithMusic() throws Exception {
		// Sound is saved On so that the menu music starts.
		SettingsStore.saveSound(true);
		start();
		// With no key pressed, the menu must appear within 6 s, which allows 2 s beyond the
		// title's 4.
		waitFor("the menu after 4 s", () -> current() instanceof MenuCanvas, 6000);

		start();
		press('0');
		waitFor("the menu on a key", () -> current() instanceof MenuCanvas, 1000);
		SoundPlayer music = get(current(), "soundPlayer");
		assertEquals("menu music plays", 0, music.getState());
	}

	@Test
	public void menuMovesThroughEveryItemKeepingItInViewAndOpensIt() throws Exception {
		MenuCanvas menu = startAtMenu();
		MenuList list = get(menu, "menuList");
		// At least the font height less 2 rows of the bar colour must show, so an item cut off by
		// the list's edge fails.
		int rowsOfBar = Font.getDefaultFont().getHeight() - 2;
		// The ids run 1 to 8 in order; after each DOWN the next id must be selected and scrolled
		// into view.
		for (int id = 1; id <= 8; id++) {
			assertEquals(id, list.getSelected());
			waitFor("item " + id + " in view", () -> selectionRows(menu) >= rowsOfBar, 2000);
			press(DOWN);
		}
		assertEquals("the last item stays selected", 8, list.getSelected());
		// From the last item, LEFT and RIGHT each open a ScrollCanvas, which FIRE then closes.
		press(LEFT);
		shown(ScrollCanvas.class);
		press(FIRE);
		shown(MenuCanvas.class);
		press(RIGHT);
		shown(ScrollCanvas.class);
		press(FIRE);
	}

	/**
	 * Counts rows y 34 to 64 holding any pixel of 0x333399; the break stops at the first such
	 * pixel, so each row counts once.
	 */
	private static int selectionRows(MenuCanvas menu) throws Exception {
		int[] pixels = screen(menu);
		int rows = 0;
		for (int y = 34; y < 65; y++) {
			for (int x = 0; x < 96; x++) {
				if (pixels[y * 96 + x] == 0x333399) {
					rows++;
					break;
				}
			}
		}
		return rows;
	}

	@Test
	public void aboutShowsVersionAndPlatformAndClosesOnAnotherKey() throws Exception {
		startAtMenu();
		// Six DOWNs reach About, which '5' opens just as FIRE does.
		press(DOWN, 6);
		press('5');
		ScrollCanvas about = shown(ScrollCanvas.class);
		String text = get(about, "text");
		assertTrue(text, text.contains("Version 1.0.0") && text.contains("Device: MicroEmulator"));
		press(DOWN);
		press(UP);
		// The arrows scroll the text without closing the screen.
		assertSame("arrows scroll", about, current());
		press('7');
		shown(MenuCanvas.class);

		// About is still selected, so '5' opens it again.
		press('5');
		shown(ScrollCanvas.class);
		// the host may end the MIDlet while a text screen is open
		MIDletBridge.getMIDletAccess(midlet()).destroyApp(true);
	}

	@Test
	public void textScreenAndFontWithoutGivenSizesLayTheirTextInARow() throws Exception {
		start();
		ScrollCanvas text = new ScrollCanvas(midlet(), 2);
		text.showTextAtOrigin("AAAA");
		assertTrue("sized by the screen", fourGlyphsInARow(screen(text)));
		Image image = DirectUtils.createImage(96, 65, 0);
		new BitmapFont("Bomber", BitmapFont.STYLE_PLAIN).drawText(image.getGraphics(), "AAAA", 0, 0, 20);
		assertTrue("no wrap bounds", fourGlyphsInARow(pixels(image)));
	}

	/**
	 * White glyphs of 'A', 4 px wide and 1 px apart on black from x 0: the fourth ends at x 18.
	 */
	private static boolean fourGlyphsInARow(int[] pixels) {
		// Index 96 + n is row 1, column n: x 16 lies inside the fourth glyph (x 15 to 18) and x 19
		// in the gap after it, so wrapped text leaves x 16 black.
		return pixels[96 + 16] == 0xffffff && pixels[96 + 19] == 0;
	}

	@Test
	public void instructionsScrollDownAndClose() throws Exception {
		startAtMenu();
		// Seven DOWNs select Instructions, the last item.
		press(DOWN, 7);
		press(FIRE);
		ScrollCanvas instructions = shown(ScrollCanvas.class);
		assertTrue(((String) get(instructions, "text")).contains("'5' drop bomb"));
		press(DOWN);
		// scrollY turning negative shows that the text has moved up.
		waitFor("scrolled down", () -> (Integer) get(instructions, "scrollY") < 0, 2000);
		press(FIRE);
		shown(MenuCanvas.class);
	}

	@Test
	public void exitSavesScoresAndSettingsAndEndsTheMidlet() throws Exception {
		startAtMenu();
		BomberMIDlet midlet = midlet();
		HighScoreTable table = get(midlet, "highScores");
		// This score is only in memory; Exit must save it to rank 1 in the store as "level:score".
		table.insertScore(770, 6);
		midlet.soundOn = false;
		// Five DOWNs select Exit.
		press(DOWN, 5);
		press(FIRE);
		waitFor("the MIDlet to end", () -> MIDletBridge.getCurrentMIDlet() != midlet);
		assertEquals("6:770", ScoreStore.loadScore(1));
		assertFalse(SettingsStore.loadSound());
	}
}
