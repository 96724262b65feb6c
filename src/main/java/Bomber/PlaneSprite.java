package Bomber;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Manages the state and drawing of the player's plane sprite and its explosion.
 * It loads plane and explosion animations from sprite sheets and handles their movement.
 */
public class PlaneSprite {
	// --- Public State ---
	public int x = 0;         // Current x position of the plane
	public int y = 0;         // Current y position of the plane
	public int frame = 0;     // Current animation frame for the plane engine
	public int hitCount = 0;  // Engine animation only runs while this is zero
	public boolean exploding = false;

	// --- Private State & Config ---
	private int originX = 0; // The top-left origin of the drawable area
	private int originY = 0;
	private int maxX = 0;    // The size of the drawable area
	private int maxY = 0;
	private int explosionFrame = 0;
	private int explosionStep = 1;

	public final int planeFrames = 2;
	public final int explosionFrames = 16;
	public final int planeWidth = 13;
	public final int planeHeight = 4;
	public final int explosionWidth = 32;
	public final int explosionHeight = 32;

	private Image[] planeImages = new Image[planeFrames];
	private Image[] explosionImages = new Image[explosionFrames];

	public PlaneSprite(int originX, int originY, int maxX, int maxY, int startX, int startY) {
		int i;

		Image tmpImg = null;

		this.originX = originX;
		this.originY = originY;
		this.maxX = maxX;
		this.maxY = maxY;
		this.x = startX;
		this.y = startY;

		try {
			// The sheets are vertical strips, and frame i is copied from y = height * i. For
			// example, explosion frame 3 comes from y = 96.
			tmpImg = Image.createImage("/Bomber/plane_sprites.png");
			// Pre-load each plane frame into its own Image object for direct drawing.
			for (i = 0; i < planeFrames; i++) {
				// The transparent ARGB 0 fill keeps unpainted pixels see-through.
				planeImages[i] = DirectUtils.createImage(planeWidth, planeHeight, 0);
				Graphics g = planeImages[i].getGraphics();
				g.drawImage(tmpImg, 0, -planeHeight * i, Graphics.TOP | Graphics.LEFT);
			}

			tmpImg = Image.createImage("/Bomber/explosion_sprites.png");
			// Pre-load each explosion frame.
			for (i = 0; i < explosionFrames; i++) {
				explosionImages[i] = DirectUtils.createImage(explosionWidth, explosionHeight, 0);
				Graphics g = explosionImages[i].getGraphics();
				g.drawImage(tmpImg, 0, -explosionHeight * i, Graphics.TOP | Graphics.LEFT);
			}
		} catch (Exception ignored) {}
		
		// Null out temporary references
		tmpImg = null;
	}

	/**
	 * Handles drawing the plane and its explosion animation.
	 */
	public void paint(Graphics g) {
		if (planeImages[frame] != null) {
			// The plane is drawn only for the first four explosion frames while the animation runs
			// forward. After that only the explosion shows.
			if (explosionFrame < 4) {
				if (explosionStep > 0) {
					g.drawImage(planeImages[frame], originX + x, originY + y, Graphics.TOP | Graphics.LEFT);
				}
			}
		}
		
		if (exploding) {
			// Draw the current frame of the explosion animation.
			if (explosionFrame < explosionFrames && explosionImages[explosionFrame] != null) {
				// The explosion rises one pixel per frame. On the way back the offset is 16 + (16
				// - frame), so frame 13 draws at y - 33.
				g.drawImage(explosionImages[explosionFrame], x - 14, y - 14 - ((explosionStep > 0) ? explosionFrame : explosionFrames + (explosionFrames - explosionFrame)), Graphics.TOP | Graphics.LEFT);
			}

			// The frames run 0 through 15 forward, then 15, 13, down to 1. The next step reaches
			// -1 and ends the explosion.
			explosionFrame += explosionStep;
			
			// If the animation reaches its end, run it backwards, then stop.
			if (explosionFrame >= explosionFrames - 1) {
				explosionStep = -2;
			}

			if (explosionFrame < 1) {
				exploding = false;
			}
		}
	}

	/**
	 * Moves the plane to its next position and animates its engine.
	 */
	public void step() {
		// Animate engine if not hit.
		if (hitCount == 0) {
			frame++;
			if (frame >= planeFrames) {
				frame = 0;
			}
		}

		// Only move the plane if it is not exploding.
		if (!exploding) {
			// The plane moves 2 px per step. With maxX 96 it wraps once x passes 109, re-enters at
			// -13 and drops 2 px.
			x += 2;
			// If plane goes off the right edge, wrap it to the left edge of the level.
			if (x > originX + maxX + planeWidth) {
				x = originX - planeWidth;
				y += 2;
				// If it goes off the bottom, wrap it to the top.
				if (y > originY + maxY) {
					y = originY;
				}
			}
		}
	}
}
