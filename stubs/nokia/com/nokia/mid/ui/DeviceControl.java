/*
 * Stand-in for the Nokia UI API's DeviceControl, which no registry serves. Vibration and lights
 * are a device: this only keeps their state.
 */
package com.nokia.mid.ui;

public class DeviceControl {

	private static boolean vibrating = false;
	private static long lightsUntil = 0;

	public static void startVibra(int frequency, long duration) {
		vibrating = frequency > 0;
	}

	public static void stopVibra() {
		vibrating = false;
	}

	public static void flashLights(long duration) {
		lightsUntil = System.currentTimeMillis() + duration;
	}
}
