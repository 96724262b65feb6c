/*
 * Scrollable text screen. showText renders the text once into an off-screen buffer, and paint
 * shows a window of that buffer at scrollY over a backdrop, with pulsing arrows at whichever ends
 * can still scroll. While an arrow key is held, the run loop keeps applying its direction about
 * ten times a second. Any other key stops the loop and tells the menu controller the screen
 * closed. start must be called for the loop to animate.
 */
package Bomber;

import app.math.BitmapFont;
import app.math.MenuController;

import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScrollCanvas extends FullCanvas implements Runnable
{
	private Image backdrop = null;

	private BitmapFont textScroller = null;

	private Image buffer = null;

	private MenuController navigator = null;

	private int menuId = -1;

	private String text = "";

	private int textX = 0;

	private int textY = 0;

	private int textAnchor = Graphics.TOP | Graphics.LEFT;

	/**
	 * Vertical offset of the buffer: 0 shows its top, and the lowest value paint allows is
	 * -(buffer height - view height).
	 */
	private int scrollY = 0;
	
	private int scrollStep = 2;

	private int lastAction = 0;

	private boolean scrolling = false;
	
	private int pulseColor = 0xff0000;
	
	private int pulseStep = -0x0f;

	private int arrowSize = 5;
	private int width;
	private int height;

	static final int frameDelay = 1000/10;

	/**
	 * The run loop keeps going only while this field refers to its own thread; volatile so the
	 * loop sees stop clearing it.
	 */
	private volatile Thread thread = null;

	public ScrollCanvas(MenuController navigator, int menuId, String bgfile, int textHeight, int w, int h)
	{
		this.navigator = navigator;
		this.menuId = menuId;
		this.width = w;
		this.height = h;

		createBuffer(textHeight);

		createTextScroller(textHeight);

		try
		{
			if (bgfile != "")
			{
				// load backdrop image file.
				backdrop = Image.createImage(bgfile);
			}
		}
		catch (Exception ex)
		{
		}
	}

	public ScrollCanvas(MenuController navigator, int menuId)
	{
		this.navigator = navigator;
		this.menuId = menuId;
		this.width = getWidth();
		this.height = getHeight();

		// The buffer is twice the screen height, so scrollY can range from 0 down to -getHeight().
		createBuffer(getHeight() * 2);

		createTextScroller(getHeight() * 2);
	}

	private void createBuffer(int height)
	{
		try
		{
			buffer = DirectUtils.createImage(width, height, 0);
		}
		catch (Exception ex)
		{
		}
	}

	private boolean createTextScroller(int height)
	{
		textScroller = new BitmapFont("Bomber", BitmapFont.STYLE_PLAIN, width, height);
		if (textScroller != null)
		{
			return true;
		}
		return false;
	}

	public void showTextAtOrigin(String text)
	{
		showText(text, 0, 0, Graphics.TOP | Graphics.LEFT);
	}

	public void showTextAt(String text, int x, int y)
	{
		showText(text, x, y, Graphics.TOP | Graphics.LEFT);
	}

	public void showText(String message, int x, int y, int anchor)
	{
		text = message;
		textX = x;
		textY = y;
		textAnchor = anchor;

		// Render text onto the text buffer surface
		if(textScroller != null && buffer != null)
		{
			textScroller.drawText(buffer.getGraphics(), text, textX, textY, textAnchor);
		}
	}

	public void paint(Graphics g)
	{
		g.setClip(0, 0, (width*2), height);
		boolean canScrollUp = true;
		boolean canScrollDown = true;

		// Paint the bg image 
		if (backdrop != null)
		{
			g.drawImage(backdrop, 0, 0, Graphics.LEFT | Graphics.TOP);
		}
		else
		{
			g.setColor(0x999999);
			g.fillRect(0, 0, width, height);
		}

		// Draw the pre-rendered text buffer, clamped to its scroll range
		if(buffer != null)
		{
			// Clamps scrollY to the range -(bufferHeight - height) to 0; a 256-high buffer in a
			// 128-high view gives -128 to 0. If the buffer is shorter than the view, the second
			// clamp sets a positive offset and both arrows are hidden.
			if(scrollY >= 0)
			{
				scrollY = 0;
				canScrollUp = false;
			}
			if(scrollY <= 0 - (buffer.getHeight() - height))
			{
				scrollY = 0 - (buffer.getHeight() - height);
				canScrollDown = false;
			}
			if(buffer != null)
			{
				g.drawImage(buffer, 0, scrollY, Graphics.LEFT | Graphics.TOP);
			}
			
			g.setColor(0xdddddd);
			if(canScrollUp)
			{
				g.fillRect(0, 0, width, 4);
				
				g.setColor(pulseColor);
				g.drawLine((width / 2) - arrowSize, 2, width / 2, 0);
				g.drawLine(width / 2, 0, (width / 2) + arrowSize, 2);
			}
			
			g.setColor(0xdddddd);
			if(canScrollDown) 
			{
				g.fillRect(0, height - 4, width, 4);

				g.setColor(pulseColor);
				g.drawLine((width / 2) - arrowSize , height - 3, width / 2, height -1);
				g.drawLine(width / 2, height -1, (width / 2) + arrowSize, height -3);
			}
		}
	}

	protected void keyPressed(int keyCode)
	{
		int action = getGameAction(keyCode);

		// A press moves one pixel at once and sets scrolling, so updateScroll keeps moving by
		// scrollStep each frame until keyReleased clears it.
		if (action == FullCanvas.UP)
		{
			scrollY = scrollY + 1;
			scrolling = true;
		}
		else if (action == FullCanvas.DOWN)
		{
			scrollY = scrollY - 1;
			scrolling = true;
		}
		else
		{
			// Any non-arrow key ends the loop and closes the screen through the menu controller.
			stop();
		}
		lastAction = action;
	}

	protected void keyReleased(int keyCode)
	{
		scrolling = false;
	}

	protected void keyRepeated(int keyCode)
	{
		// direction arrows scroll
		int action = getGameAction(keyCode);
		if (action == FullCanvas.UP)
		{
			scrollY += scrollStep;
		}
		else if (action == FullCanvas.DOWN)
		{
			scrollY -= scrollStep;
		}
	}

	private void updateScroll()
	{
		if(scrolling)
		{
			switch(lastAction)
			{
				case FullCanvas.UP:
				{
					scrollY += scrollStep;
				}
				break;

				case FullCanvas.DOWN:
				{
					scrollY -= scrollStep;
				}
				break;
			}
		}
		// Only the red byte changes: shift it down, add the step, reverse direction at the ends,
		// shift back. Starting from 0xff0000, red goes 240, 225, down to 0, then back up to 255 in
		// steps of 15.
		pulseColor = (pulseColor >> 16) + pulseStep;
		if (pulseColor > 254) pulseStep = -0x0f;
		if (pulseColor < 1) pulseStep = 0x0f;
		pulseColor = pulseColor << 16;
	}

	public void run()
	{
		Thread currentThread = Thread.currentThread();
		try
		{
			while (currentThread == thread)
			{
				long t = System.currentTimeMillis();
				updateScroll();
				if (isShown())
				{
					repaint();
					serviceRepaints();
				}
				// Delay depending on how far we are behind.
				t = System.currentTimeMillis() - t;

				// Sleeps for the rest of the 100 ms frame, or only yields if the frame overran;
				// wait sits inside synchronized(this) because Object.wait requires the monitor.
				if (t < frameDelay)
				{
					synchronized (this)
					{
						this.wait(frameDelay - t);
					}
				}
				else
				{
					Thread.yield();
				}
			}
		}
		catch (InterruptedException e)
		{
		}
	}

	public synchronized void start()
	{
		// Each call makes a new thread; any earlier loop ends at its next check because thread no
		// longer refers to it.
		thread = new Thread(this);
		thread.start();
	}

	public synchronized void stop()
	{
		thread = null;
		navigator.onTextScreenClosed(menuId);
	}
}
