/*
 * Full-screen high-score list. paint draws a background image, or a white panel capped at 96x65 if
 * the image failed to load, then a centred title and one row per entry with rank, score and level.
 * Any key press hands control back to the menu controller.
 */
package Bomber;

import app.math.HighScoreTable;
import app.math.MenuController;
import app.math.TextDrawer;

import com.nokia.mid.ui.FullCanvas;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class HighScoreCanvas extends FullCanvas
{
	// bg image of the high scores screen
	private Image background = null;

	private Vector scores = null;

	// Navigator that handles the menu screens
	private MenuController navigator = null;

	private int count = 0;

	static final Font titleFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	static final Font entryFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);

	private int panelWidth;

	private int panelHeight;

	public HighScoreCanvas(MenuController navigator, Vector scores, int cnt)
	{
		this.navigator = navigator;
		
		this.scores = scores;
		count = cnt;

		// Caps the fallback panel and the title centre at 96x65, so on a 128-wide screen the title
		// still centres at x 48.
		panelWidth = getWidth() > 96 ? 96 : getWidth();
		panelHeight = getHeight() > 65 ? 65 : getHeight();
		
		// Read background image
		try
		{
			background = Image.createImage("/Bomber/menucreen.png");
		}
		catch(Exception ex) { }
	}

	// Draw the screen
	public void paint(Graphics g)
	{
		// draw background
		if (background != null)
		{
			g.drawImage(background, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			g.setColor(0xffffff);
			g.fillRect(0, 0, panelWidth, panelHeight);
		}

		// title
		g.setFont(titleFont);
		TextDrawer.drawText(g, "High Scores", panelWidth / 2, 20, 0xffff00, 0, 0);
		g.setColor(48);
		g.setFont(entryFont);

		int offset = 33;
		String str = null;
		// elementAt throws if count exceeds the vector's size; null entries are skipped but keep
		// their row slot, so the rank numbers stay aligned.
		for (int i = 0; i < count; i++)
		{
			HighScoreTable.Entry entry = (HighScoreTable.Entry) scores.elementAt(i);
			if (entry != null)
			{
				str = "" + (i + 1) + ":";
				// The three columns are right-aligned to x 9, 65 and 95; for example, the third
				// row sits at y 33 + 2*10 = 53.
				g.drawString(str, 9, offset + (i * 10), Graphics.TOP | Graphics.RIGHT);
				str = "" + entry.score;
				g.drawString(str, 65, offset + (i * 10), Graphics.TOP
						| Graphics.RIGHT);
				str = "Lvl " + entry.level;
				g.drawString(str, 95, offset + (i * 10), Graphics.TOP
						| Graphics.RIGHT);
			}
		}
	}

	protected void keyPressed(int keyCode)
	{
		navigator.onHighScoresClosed(0);
	}

	protected void keyRepeated(int keyCode)
	{
	}

	protected void keyReleased(int keyCode)
	{
	}
}
