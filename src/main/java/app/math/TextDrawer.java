package app.math;

import javax.microedition.lcdui.Graphics;

/**
 * Draws a line of text in the current font of the graphics context.
 */
public class TextDrawer {

	/**
	 * Draws text centred on x with its top at y. The last two values are passed as 0 by every
	 * caller and leave the text as it is.
	 */
	public static void drawText(Graphics g, String text, int x, int y, int color, int dx, int dy) {
		g.setColor(color);
		g.drawString(text, x + dx, y + dy, Graphics.HCENTER | Graphics.TOP);
	}
}
