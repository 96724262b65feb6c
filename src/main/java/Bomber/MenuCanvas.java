package Bomber;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import common.MenuList;
import common.SettingsStore;
import app.math.SoundPlayer;

/**
 * Manages the main menu screen for the BomberMIDlet.
 * It displays various menu options and handles user input to navigate them.
 */
public class MenuCanvas extends FullCanvas implements Runnable {
	private BomberMIDlet midlet;
	private MenuList menuList;
	private String title = "Dev Beta ";
	/**
	 * A 100 ms frame target gives at most 10 menu frames per second.
	 */
	static final int FRAME_DELAY_MS = 100;
	private volatile Thread animThread = null;
	private SoundPlayer soundPlayer = null;
	// Tune data for the menu's background music.
	private static final byte[] menuMusicData =
		{(byte)2, (byte)74, (byte)58, (byte)-127, (byte)0, (byte)3, (byte)81, (byte)-114, (byte)49, (byte)3, (byte)16, (byte)49, (byte)5, (byte)17, (byte)-127, (byte)24, (byte)17, (byte)-126, (byte)88, (byte)114, (byte)74, (byte)38, (byte)103, (byte)36, (byte)-60, (byte)12, (byte)64, (byte)-60, (byte)20, (byte)70, (byte)4, (byte)96, (byte)70, (byte)9, (byte)97, (byte)-61, (byte)4, (byte)3, (byte)99, (byte)28, (byte)98, (byte)6, (byte)32, (byte)98, (byte)10, (byte)35, (byte)2, (byte)48, (byte)35, (byte)4, (byte)-80, (byte)-29, (byte)12, (byte)52, (byte)66, (byte)19, (byte)24, (byte)-29, (byte)-112, (byte)81, (byte)24, (byte)37, (byte)-121, (byte)24, (byte)97, (byte)-93, (byte)0, (byte)-40, (byte)-57, (byte)28, (byte)-126, (byte)-120, (byte)-63, (byte)44, (byte)56, (byte)-61, (byte)12, (byte)57, (byte)21, (byte)19, (byte)-127, (byte)80, (byte)0, (byte)0};
	private Image backgroundImage = null;
	private int screenWidth = 0;
	private int screenHeight = 0;

	public MenuCanvas(BomberMIDlet midlet) {
		this.midlet = midlet;
		// Set screen dimensions, capping them to fit game layout.
		screenWidth = getWidth() > 96 ? 96 : getWidth();
		screenHeight = getHeight() > 65 ? 65 : getHeight();
		soundPlayer = new SoundPlayer();
		
		// Initialize the menu control object.
		menuList = new MenuList(0, 34, screenWidth, screenHeight - 34);
		// The ids 1 to 8 are what getSelected returns and what keyPressed switches on. setLabel
		// also addresses items 3 and 4 by id.
		menuList.addItem("Start", 1);
		menuList.addItem("High scores", 2);
		menuList.addItem("Sound: ", 3);
		menuList.addItem("Vibrate: ", 4);
		menuList.addItem("ARCADEHUB.example", 5);
		menuList.addItem("Exit", 6);
		menuList.addItem("About", 7);
		menuList.addItem("Instructions", 8);
		// The selection is dark blue. Text is black.
		menuList.selectColor = 0x333399;
		menuList.textColor = 0;
		menuList.select(0); // Select the first item ("Start")
		
		title = title + midlet.getAppProperty("MIDlet-Version");

		try {
			// If the image fails to load, it stays null and paint falls back to a white fill.
			backgroundImage = Image.createImage("/Bomber/menucreen.png");
		} catch (Exception ignored) {}

		// Update menu labels based on current user settings.
		if (midlet.soundOn) {
			menuList.setLabel(3, "Sound: On");
		} else {
			menuList.setLabel(3, "Sound: Off");
		}
		if (midlet.vibrateOn) {
			menuList.setLabel(4, "Vibrate: On");
		} else {
			menuList.setLabel(4, "Vibrate: Off");
		}
	}

	/**
	 * Draws the background image and the menu list.
	 */
	public void paint(Graphics g) {
		if (backgroundImage != null) {
			g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
		} else {
			g.setColor(0xffffff); // White background
			g.fillRect(0, 0, screenWidth, screenHeight);
		}
		menuList.paint(g);
	}

	/**
	 * Updates the menu by calling the menu list's update method.
	 */
	public void updateMenu() {
		menuList.update();
	}

	/**
	 * Handles key presses from the user for menu navigation and selection.
	 */
	protected void keyPressed(int key) {
		int action = getGameAction(key);

		if (action == Canvas.UP) {
			menuList.moveUp();
		} else if (action == Canvas.DOWN) {
			menuList.moveDown();
		} else if (action == Canvas.FIRE || action == Canvas.LEFT || action == Canvas.RIGHT ||
					key == -3 || key == -4 || key == 2 || key == 5 ||
					key == -6 || key == -7) {
			
			// Fire, left, right and a few other key codes select the item
			switch (menuList.getSelected()) {
				case 1:
					midlet.showGame();
					break;
				case 2:
					midlet.showHighScores();
					break;
				case 3:
					if (midlet.soundOn) {
						midlet.soundOn = false;
						menuList.setLabel(3, "Sound: Off");
						soundPlayer.stopSound();
					} else {
						midlet.soundOn = true;
						menuList.setLabel(3, "Sound: On");
					}
					// Each toggle is stored immediately, and destroyApp stores both again on exit.
					SettingsStore.saveSound(midlet.soundOn);
					break;
				case 4:
					if (midlet.vibrateOn) {
						midlet.vibrateOn = false;
						menuList.setLabel(4, "Vibrate: Off");
					} else {
						midlet.vibrateOn = true;
						menuList.setLabel(4, "Vibrate: On");
					}
					SettingsStore.saveVibrate(midlet.vibrateOn);
					break;
				case 5:
					midlet.showScoreUpload();
					break;
				case 6:
					midlet.quitApp();
					break;
				case 7:
					midlet.showAbout();
					break;
				case 8:
					midlet.showInstructions();
					break;
				default:
					break;
			}
		}
	}

	protected void keyReleased(int keyCode) {}
	protected void keyRepeated(int keyCode) {}

	/**
	 * The main animation thread for the menu background and updates.
	 */
	public void run() {
		Thread thisThread = Thread.currentThread();
		try {
			// Replacing or clearing animThread makes this loop exit at its next check, so a stale
			// thread stops by itself.
			while (thisThread == this.animThread) {
				long frameStart = System.currentTimeMillis();

				updateMenu();
				
				// Only repaint if the canvas is actually visible.
				if (isShown()) {
					repaint();
					serviceRepaints();
				}
				
				long frameTime = System.currentTimeMillis() - frameStart;

				// Wait if the frame took less time than the target delay.
				if (frameTime < FRAME_DELAY_MS) {
					// The wait covers the rest of the frame. For example, a 30 ms frame waits 70
					// ms.
					synchronized (this) {
						wait(FRAME_DELAY_MS - frameTime);
					}
				} else {
					Thread.yield();
				}
			}
		} catch (InterruptedException ignored) {}
	}
	
	/**
	 * Creates and starts the animation thread.
	 */
	public synchronized void startThread() {
		animThread = new Thread(this);
		animThread.start();
		
		// Start menu music if sound is on.
		if (midlet.soundOn) {
			// Music restarts on every startThread call, including each return to the menu.
			soundPlayer.playSound(0, menuMusicData, 1);
		}
	}

	/**
	 * Stops the animation thread by setting the reference to null.
	 */
	public synchronized void stopThread() {
		animThread = null;
	}
}
