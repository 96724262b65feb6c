package Bomber;

import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * The Canvas to show the start screen.
 */
public class TitleCanvas extends FullCanvas {
	// The main application class
	private BomberMIDlet midlet;
	
	// The Displayable to show after the title screen is dismissed
	private Displayable next;

	/** The Image to show on the canvas */
	private Image titleImage;

	// A timer to count the seconds to wait before showing the real UI
	Timer timer = new Timer();

	/**
	 * Creates a new TitleCanvas for use with the specified application.
	 */
	public TitleCanvas(BomberMIDlet midlet, Displayable next) {
		this.midlet = midlet;
	
		this.next = next;
		
		// Load the title Image to show on the screen
		try {
			titleImage = Image.createImage("/Bomber/titlescreen.png");
		} catch (IOException e) {
			titleImage = null;
		}
	}

	/**
	 * Cancels any pending timer before scheduling a new one, so only the latest 4000 ms countdown
	 * calls finish.
	 */
	public void restartTimer()
	{
		if(timer != null) timer.cancel();
		timer = new Timer();
		TimerTask animationTask = new TimerTask() {
			public void run() {
				if (timer != null) 
				{
					finish();
				}
			}
		};
		timer.schedule(animationTask, 4000);
	}
		
	/**
	 * This can be reached from the timer thread or from a key release. Cancelling the timer stops
	 * a pending task from firing after a key has already dismissed the screen.
	 */
	final void finish() {
		timer.cancel();
		midlet.showScreen(next);
	}
	public void paint(Graphics g) {
		if (titleImage != null) {
			g.drawImage(titleImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		}
	}

	/**
	 * Left empty so the screen is dismissed on key release only.
	 */
	protected void keyPressed(int keyCode) {
	}

	/**
	 * User of the App has pressed a key to dismiss the title screen and continue to
	 * the application.
	 */
	protected void keyReleased(int keyCode) {
		finish();
	}
}
