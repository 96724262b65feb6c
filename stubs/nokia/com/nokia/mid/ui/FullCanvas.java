/*
 * Stand-in for the Nokia UI API's FullCanvas, which no registry serves: a Canvas that takes the
 * whole screen, built on the host's MIDP Canvas.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Canvas;

public abstract class FullCanvas extends Canvas {

	protected FullCanvas() {
		setFullScreenMode(true);
	}

	/**
	 * As on Nokia phones, the centre key 5 is also the fire key.
	 */
	public int getGameAction(int keyCode) {
		return keyCode == KEY_NUM5 ? FIRE : super.getGameAction(keyCode);
	}
}
