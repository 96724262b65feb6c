/*
 * Checks two rules outside a running game: where a Skyline accepts a bomb hit and when it reports
 * allGone, and how MenuList keeps its selection within its items. The emulator is started once for
 * the whole class, because the images drawn here need the MIDP runtime.
 */
package Bomber;

import static Bomber.Emulator.*;
import static org.junit.Assert.*;

import java.util.Vector;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.Test;

import common.MenuList;

/**
 * The rules the jobs rest on: bomb hits on the skyline, and moving through a menu.
 */
public class RulesTest {

	@BeforeClass
	public static void startHost() throws Exception {
		start();
	}

	@Test
	public void skylineTakesHitsAtOrBelowTheRoofAndIsGoneOnceEveryColumnIsEmpty() throws Exception {
		Skyline skyline = new Skyline(0, 0, 96, 65, 0);
		Vector columns = get(skyline, "columns");
		Object first = columns.elementAt(0);
		set(first, "height", 5);
		set(columns.elementAt(7), "height", 16);
		// A 5-block column's roof is groundY less 5 block heights; a hit counts at that y or
		// lower, never one pixel above it.
		int roof = skyline.groundY - 5 * skyline.blockHeight;
		assertFalse("outside the row", skyline.hitColumn(-1, 1000) || skyline.hitColumn(30, 1000));
		assertFalse("above the roof", skyline.hitColumn(0, roof - 1));
		assertTrue(skyline.hitColumn(0, roof));
		assertEquals(4, (int) (Integer) get(first, "height"));

		Image screen = Image.createImage(96, 65);
		skyline.drawColumns(screen.getGraphics());
		assertEquals("the tallest", 16, skyline.maxHeight);
		// maxHeight and maxHeightX are worked out inside drawColumns: column 7 gives 3 + 7 * 3 =
		// 24.
		assertEquals(3 + 7 * 3, skyline.maxHeightX);
		assertFalse(skyline.allGone);
		for (int i = 0; i < 30; i++) {
			set(columns.elementAt(i), "height", 0);
		}
		assertFalse("an empty column takes no hit", skyline.hitColumn(0, 1000));
		skyline.drawColumns(screen.getGraphics());
		// allGone is only brought up to date by drawing, so the columns are drawn again after
		// being emptied.
		assertTrue(skyline.allGone);

		Skyline shifted = new Skyline(3, 0, 96, 65, 0);
		set(((Vector) get(shifted, "columns")).elementAt(0), "height", 1);
		// With y 3 on a 65-pixel screen, y 60 lies on a 1-block roof; it is worked out from y
		// alone, so x 3 must not move it.
		assertTrue("the ground follows y, not x", shifted.hitColumn(0, 65 - 3 - 2));
	}

	@Test
	public void menuMovesWithinItsItemsAndReportsTheirIds() {
		MenuList list = new MenuList(0, 34, 96, 31);
		list.addItem("View", 1);
		list.addItem("Change", 2);
		list.addItem("Return", 5);
		list.select(0);
		list.moveUp();
		assertEquals("stays at the top", 1, list.getSelected());
		list.moveDown();
		// getSelected reports the id given to addItem, not the index: the third item reports 5.
		assertEquals(2, list.getSelected());
		list.moveDown();
		list.moveDown();
		assertEquals("stays at the bottom", 5, list.getSelected());
		list.select(5);
		assertEquals("past the end selects the last", 5, list.getSelected());
	}
}
