package Bomber;

import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;

/**
 * Test fixture: one headless MicroEmulator per test JVM, running BomberMIDlet as the host does,
 * driven by key codes sent to the current screen.
 */
class Emulator {

	static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5;

	/**
	 * Starts BomberMIDlet: the first call starts the emulator, later calls have the emulator
	 * destroy the running MIDlet and start a new one on the same record stores.
	 */
	static BomberMIDlet start() throws Exception {
		if (MIDletBridge.getMicroEmulator() == null) {
			Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "96", "65",
					"--propertiesjad", "src/main/jad/Bomber.jad", "Bomber.BomberMIDlet"});
		} else {
			Method startMidlet = Common.class.getDeclaredMethod("startMidlet", Class.class, MIDletAccess.class);
			startMidlet.setAccessible(true);
			startMidlet.invoke(MIDletBridge.getMicroEmulator(), BomberMIDlet.class, MIDletBridge.getMIDletAccess());
		}
		waitFor("the title screen", () -> current() instanceof TitleCanvas);
		return midlet();
	}

	/**
	 * Starts BomberMIDlet and leaves its title screen for the main menu.
	 */
	static MenuCanvas startAtMenu() throws Exception {
		start();
		press('0');
		return shown(MenuCanvas.class);
	}

	/**
	 * Waits until the MIDlet shows a screen of the class.
	 */
	static <T> T shown(Class<T> screen) throws Exception {
		waitFor(screen.getSimpleName(), () -> screen.isInstance(current()));
		return screen.cast(current());
	}

	static BomberMIDlet midlet() {
		return (BomberMIDlet) MIDletBridge.getCurrentMIDlet();
	}

	static Displayable current() {
		return MIDletBridge.getCurrentMIDlet() instanceof BomberMIDlet ? Display.getDisplay(midlet()).getCurrent() : null;
	}

	/**
	 * Presses and releases a key, as the keypad does, and waits until the screen has handled it
	 * (or, where the key ended the MIDlet, for two seconds).
	 */
	static void press(int keyCode) throws Exception {
		Display screen = Display.getDisplay(midlet());
		DisplayAccess display = MIDletBridge.getMIDletAccess(midlet()).getDisplayAccess();
		display.keyPressed(keyCode);
		display.keyReleased(keyCode);
		CountDownLatch handled = new CountDownLatch(1);
		screen.callSerially(handled::countDown);
		handled.await(2, TimeUnit.SECONDS);
	}

	static void press(int keyCode, int times) throws Exception {
		for (int i = 0; i < times; i++) {
			press(keyCode);
		}
	}

	static void waitFor(String what, Callable<Boolean> condition) throws Exception {
		waitFor(what, condition, 30000);
	}

	static void waitFor(String what, Callable<Boolean> condition, long millis) throws Exception {
		long end = System.currentTimeMillis() + millis;
		while (!condition.call()) {
			assertTrue("waited for " + what, System.currentTimeMillis() < end);
			Thread.sleep(50);
		}
	}

	/**
	 * What the canvas draws, as 0xRRGGBB pixels of a 96x65 screen.
	 */
	static int[] screen(Canvas canvas) throws Exception {
		Image image = Image.createImage(96, 65);
		Method paint = canvas.getClass().getMethod("paint", javax.microedition.lcdui.Graphics.class);
		paint.invoke(canvas, image.getGraphics());
		return pixels(image);
	}

	/**
	 * The image's 0xRRGGBB pixels, 96 a row.
	 */
	static int[] pixels(Image image) {
		int[] pixels = new int[96 * 65];
		image.getRGB(pixels, 0, 96, 0, 0, 96, 65);
		for (int i = 0; i < pixels.length; i++) {
			pixels[i] &= 0xffffff;
		}
		return pixels;
	}

	@SuppressWarnings("unchecked")
	static <T> T get(Object object, String name) throws Exception {
		return (T) field(object, name).get(object);
	}

	static void set(Object object, String name, Object value) throws Exception {
		field(object, name).set(object, value);
	}

	private static Field field(Object object, String name) throws Exception {
		for (Class<?> c = object.getClass(); ; c = c.getSuperclass()) {
			try {
				Field field = c.getDeclaredField(name);
				field.setAccessible(true);
				return field;
			} catch (NoSuchFieldException e) {
				if (c.getSuperclass() == null) {
					throw e;
				}
			}
		}
	}
}
