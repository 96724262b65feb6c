package app.math;

import java.util.Random;

/**
 * One random number generator shared by the whole game.
 */
public class MathUtil {

	private static final Random random = new Random();

	public static void seedRandomFromClock() {
		random.setSeed(System.currentTimeMillis());
	}

	public static void seedRandom(long seed) {
		random.setSeed(seed);
	}

	/**
	 * A random number from 0 to n - 1.
	 */
	public static int randomInt(int n) {
		return random.nextInt(n);
	}
}
