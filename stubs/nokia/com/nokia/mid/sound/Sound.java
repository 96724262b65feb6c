/*
 * Stand-in for the Nokia UI API's Sound, which no registry serves. Sound output is a device: this
 * keeps the tune, gain and playing state and makes no sound.
 */
package com.nokia.mid.sound;

public class Sound {

	public static final int SOUND_PLAYING = 0;
	public static final int SOUND_STOPPED = 1;

	private byte[] data;
	private int type;
	private int gain = 255;
	private int state = SOUND_STOPPED;

	public Sound(byte[] data, int type) {
		init(data, type);
	}

	public void init(byte[] data, int type) {
		stop();
		this.data = data;
		this.type = type;
	}

	public void setGain(int gain) {
		this.gain = gain;
	}

	public void play(int loops) {
		state = SOUND_PLAYING;
	}

	public void stop() {
		state = SOUND_STOPPED;
	}

	public int getState() {
		return state;
	}
}
