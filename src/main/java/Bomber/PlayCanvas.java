package Bomber;

import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

import app.math.MenuController;
import app.math.SoundPlayer;
import app.math.TextDrawer;

/**
 * The main game screen canvas for Bomber.
 * Manages game state, player input, game loop, and rendering.
 */
public class PlayCanvas extends FullCanvas implements Runnable {
	
	// Game timing constants
	static final int FRAME_DELAY_MS = 150;
	/**
	 * Five skies: levelNum % 5 gives levels 5, 10, ... the fifth and levels 1, 6, ... the default.
	 */
	static final int MAX_STAGE = 5;
	static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	
	// Game state constants
	static final int STATE_INIT = 0;
	static final int STATE_PLAYING = 1;
	static final int STATE_LEVEL_DONE = 2;
	static final int STATE_GET_READY = 3;
	static final int STATE_GAME_OVER = 4;
	
	// Tune data for sound effects
	static final byte[] soundStart = {(byte)2, (byte)74, (byte)58, (byte)-128, (byte)64, (byte)1, (byte)81, (byte)-114, (byte)52, (byte)-59, (byte)17, (byte)99, (byte)9, (byte)-64, (byte)-84, (byte)9, (byte)-64, (byte)-118, (byte)0, (byte)0};
	static final byte[] soundMiss = {(byte)2, (byte)74, (byte)58, (byte)-128, (byte)64, (byte)1, (byte)81, (byte)-114, (byte)52, (byte)-59, (byte)17, (byte)99, (byte)9, (byte)-64, (byte)-84, (byte)9, (byte)-64, (byte)-86, (byte)0, (byte)0};
	static final byte[] soundLevelWin = {(byte)2, (byte)74, (byte)58, (byte)-128, (byte)64, (byte)1, (byte)81, (byte)-116, (byte)81, (byte)86, (byte)19, (byte)97, (byte)22, (byte)36, (byte)-46, (byte)20, (byte)70, (byte)0, (byte)0};
	static final byte[] soundDrop = {(byte)2, (byte)74, (byte)58, (byte)-128, (byte)64, (byte)4, (byte)81, (byte)-115, (byte)81, (byte)88, (byte)20, (byte)-127, (byte)56, (byte)18, (byte)-127, (byte)24, (byte)36, (byte)-28, (byte)13, (byte)-64, (byte)-44, (byte)12, (byte)-64, (byte)-60, (byte)11, (byte)-64, (byte)-76, (byte)10, (byte)-64, (byte)-92, (byte)9, (byte)-64, (byte)-108, (byte)8, (byte)-63, (byte)7, (byte)32, (byte)110, (byte)6, (byte)-96, (byte)102, (byte)6, (byte)32, (byte)94, (byte)5, (byte)-96, (byte)86, (byte)5, (byte)32, (byte)78, (byte)4, (byte)-96, (byte)70, (byte)0, (byte)0};

	// Game objects
	private MenuController host;
	private SoundPlayer soundPlayer;
	private Skyline terrain;
	private PlaneSprite plane;
	private Bomb bomb;
	
	// Game state variables
	private int score;
	private int bombsDropped;
	private int totalScore;
	private int level = 1;
	private int stateTimer;

	private int state = STATE_INIT;
	private boolean crashed = false;
	private boolean levelEnded = false;

	// Asynchronous game loop state
	private volatile Thread thread = null;
	private boolean started = false;
	private volatile boolean paused = false;
	
	// Settings
	private boolean soundOn = false;
	private boolean vibrateOn = false;

	private int width;
	private int height;

	/**
	 * Constructor for the PlayCanvas.
	 * @param host The parent MIDlet to communicate with.
	 * @param sound Initial sound setting (on/off).
	 * @param vibrate Initial vibrate setting (on/off).
	 */
	public PlayCanvas(MenuController host, boolean sound, boolean vibrate) {
		this.host = host;
		// Cap dimensions to fit game assets.
		this.width = getWidth() > 96 ? 96 : getWidth();
		this.height = getHeight() > 65 ? 65 : getHeight();
		
		this.state = STATE_INIT;
		this.totalScore = 0;
		
		this.soundOn = sound;
		this.vibrateOn = vibrate;

		this.soundPlayer = new SoundPlayer();
		startLevel(this.level);
	}

	/**
	 * Initializes a level.
	 * @param levelNum The level to start.
	 */
	public void startLevel(int levelNum) {
		// Build the terrain for this level; it is given half the level number.
		terrain = new Skyline(0, 0, width, height, levelNum / 2);
		bomb = new Bomb(terrain.groundY);
		
		// Set the background gradient based on the level.
		switch (levelNum % MAX_STAGE) {
		case 2: terrain.setGradient(0x559, 0xffc); break;
		case 3: terrain.setGradient(0x600, 0xff0); break;
		case 4: terrain.setGradient(0x666, 0x66f); break;
		case 0: terrain.setGradient(0x646, 0xdbf); break;
		default: terrain.setGradient(0x00b, 0xfff);
		}

		// Clamp the level number used for the plane's starting height.
		if (levelNum > 7) {
			levelNum = 7;
		}
		
		// Create a new plane for the level.
		plane = new PlaneSprite(0, 0, width, height, -20, 2 + (levelNum - 1) * 4);
		
		// Reset state for the new level.
		state = STATE_GET_READY;
		// The timer counts up to 66, so "Get Ready" lasts 26 frames, about 3.9 s at 150 ms per
		// frame.
		stateTimer = 40; // Duration of the "Get Ready" screen
		score = 0;
		bombsDropped = 0;
		crashed = false;
		
		if (soundOn) {
			soundPlayer.play(128, soundStart);
		}
	}

	/**
	 * Handles all drawing for the game.
	 * @param g The graphics context.
	 */
	public void paint(Graphics g) {
		g.setClip(0, 0, width, height);
		terrain.blitGradient(g);

		if (state == STATE_GAME_OVER) {
			// The game-over timer starts at 0. The first 35 frames, about 5.3 s, show the
			// explosion, then the summary shows until 66.
			if (stateTimer < 35) {
				// The delay allows the plane's explosion animation to play.
				terrain.drawColumns(g);
				plane.paint(g);
			} else {
				// Show the "Game Over" screen.
				g.setFont(smallFont);
				TextDrawer.drawText(g, "Game Over", width / 2, 8, 0xffff00, 0, 0);
				g.setColor(0xffffff);
				g.drawString("Score: " + score, width / 2, 23, Graphics.HCENTER | Graphics.TOP);
				g.drawString("Bombs: " + bombsDropped, width / 2, 33, Graphics.HCENTER | Graphics.TOP);
				g.drawString("Final: " + totalScore, width / 2, 50, Graphics.HCENTER | Graphics.TOP);
			}
		} else if (state == STATE_LEVEL_DONE) {
			// Show the "Level Complete" screen.
			g.setFont(smallFont);
			TextDrawer.drawText(g, "Level " + level + " Complete", width / 2, 8, 0xff0000, 0, 0);
			g.setColor(0xffffff);
			g.drawString("Score: " + score, width / 2, 23, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Bombs: " + bombsDropped, width / 2, 33, Graphics.HCENTER | Graphics.TOP);
			g.drawString("Final: " + totalScore, width / 2, 50, Graphics.HCENTER | Graphics.TOP);
		} else if (state == STATE_GET_READY) {
			// Show the "Get Ready" screen.
			g.setColor(0xffffff);
			g.setFont(smallFont);
			TextDrawer.drawText(g, "Level " + level, width / 2, 25, 0xffffff, 0, 0);
			TextDrawer.drawText(g, "Get Ready", width / 2, 40, 0xff00ff, 0, 0);
		} else {
			// Main game play drawing.
			plane.paint(g);
			bomb.draw(g);
			terrain.drawColumns(g);
		}

		if (paused) {
			// The pause overlay is drawn on top of every state.
			TextDrawer.drawText(g, "Paused", width / 2, 15, 0x77ff, 0, 0);
			TextDrawer.drawText(g, "'1' to quit", width / 2, 50, 0x707070, 0, 0);
		}
	}

	/**
	 * Handles user key input.
	 * @param keyCode The key pressed.
	 */
	protected void keyPressed(int keyCode) {
		if (keyCode == KEY_NUM5 || keyCode == -2) { // Drop bomb
			if (!bomb.active && state == STATE_PLAYING) {
				bombsDropped++;
				// Calculate which column the bomb should drop from.
				int column = (plane.x + 6) / terrain.blockWidth;
				bomb.launch(column * terrain.blockWidth + terrain.blockWidth / 2, plane.y + 1, column - 1);
				if (soundOn) {
					soundPlayer.play(128, soundDrop);
				}
			}
		} else if (keyCode == KEY_NUM0) { // Pause game
			if (!paused) {
				paused = true;
				// Sound is stopped on pause and unmuted when the game is unpaused.
				soundPlayer.stopAll();
			} else {
				paused = false;
				soundPlayer.unmute();
			}
		} else if (keyCode == KEY_NUM1) { // Quit game
			// Quitting needs a pause first, so a stray '1' during play does nothing.
			if (paused) {
				endGame();
			}
		}
	}
	
	protected void keyReleased(int keyCode) {}
	protected void keyRepeated(int keyCode) {}

	/**
	 * The main game loop thread.
	 */
	public void run() {
		Thread thisThread = Thread.currentThread();
		try {
			while (thisThread == this.thread) {
				long frameStart = System.currentTimeMillis();

				// The game advances only while shown. onPause fires on hidden frames only after
				// the first visible update.
				if (!paused) {
					if (isShown()) {
						if (!started) {
							started = true;
						}
						updateGame();
					} else {
						if (started) {
							onPause();
						}
					}
				}

				// Repainting continues while paused so that the overlay appears.
				if (isShown()) {
					repaint();
					serviceRepaints();
				}
				
				long processTime = System.currentTimeMillis() - frameStart;
				if (processTime < FRAME_DELAY_MS) {
					synchronized (this) {
						wait(FRAME_DELAY_MS - processTime);
					}
				} else {
					Thread.yield();
				}
			}
		} catch (InterruptedException ignored) {}
	}

	/**
	 * Contains the core game logic, called once per frame.
	 */
	private void updateGame() {
		if (paused) return;

		if (state == STATE_PLAYING || state == STATE_INIT) {
			// Main gameplay logic. First, check for win/loss conditions.
			
			// Check if the plane has run into the buildings: game over.
            if (plane.y + plane.planeHeight > (terrain.groundY - terrain.maxHeight * terrain.blockHeight)
					&& plane.x + plane.planeWidth >= terrain.maxHeightX) {
				plane.exploding = true;
				crashed = true;
				state = STATE_GAME_OVER;
				stateTimer = 0;
				
				// The level adds hits minus bombs to the total, for example 4 hits (20) with 6
				// bombs adds 14. The result can be negative.
				totalScore += score - bombsDropped; // Add net score for this level to total
				
				if (soundOn) soundPlayer.play(128, soundMiss);
				if (vibrateOn) soundPlayer.vibrate(100, 1000);

			// Check for a completed level (all buildings cleared).
			} else if (terrain.allGone) {
				levelEnded = true;
				crashed = false;
				state = STATE_LEVEL_DONE;
				stateTimer = 0;
				
				totalScore += score - bombsDropped;
				if (soundOn) soundPlayer.play(128, soundLevelWin);

			} else {
				// --- If no win/loss condition is met, continue gameplay ---
				terrain.update();
				plane.step();
				bomb.fall();
				state = STATE_PLAYING;

				// Check for collision between the bomb and the skyline.
				if (bomb.active && terrain.hitColumn(bomb.column, bomb.y)) {
					// A bomb can score several hits while it falls, 5 points each, until its
					// cooldown reaches zero.
					bomb.cooldown--;
					if (bomb.cooldown <= 0) {
						bomb.active = false;
					}
					score += 5;
					
					if (vibrateOn) soundPlayer.vibrate(50, 100);
					if (soundOn) soundPlayer.stopSound(); // Stop the drop sound effect on impact.
				} else {
					// If the bomb has fallen past the ground, stop the sound.
					if (bomb.y > terrain.groundY) {
						soundPlayer.stopSound();
					}
				}
			}
		} else {
			// Logic for animation and transition states (Game Over, Level Complete, etc.)
			if (stateTimer < 66) {
				stateTimer++;
				if (state == STATE_GAME_OVER) {
					plane.step(); // Keep animating plane for explosion
				}
			} else {
				// After timer, transition to the next state/level.
				if (state == STATE_GAME_OVER) {
					// endGame runs on this game thread, and clearing the thread ends this loop
					// after the current frame.
					endGame(); // Game is over, return to main menu.
				} else if (state == STATE_LEVEL_DONE) {
					// startLevel resets score and bombsDropped but keeps totalScore.
					level++;
					startLevel(level);
				} else if (state == STATE_GET_READY) {
					state = STATE_PLAYING;
				}
			}
		}
	}

	/**
	 * Starts the game's thread.
	 */
	public synchronized void startThread() {
		this.thread = new Thread(this);
		thread.start();
	}

	/**
	 * Stops the game and notifies the host.
	 */
	public synchronized void endGame() {
		// The thread is cleared before the host callback, so the loop stops whatever the callback
		// displays.
		this.thread = null;
		host.onGameEnd(totalScore, level);
	}

	public void onPause() {
		paused = true;
	}
	
	public synchronized boolean isPaused() {
		return paused;
	}

	public void resume() {
		synchronized (this) {
			paused = false;
		}
	}

	public Canvas getTopCanvas() {
		return this;
	}
}
