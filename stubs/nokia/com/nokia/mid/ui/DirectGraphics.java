/*
 * Stand-in for the Nokia UI API's DirectGraphics, which no registry serves: it draws through the
 * host's MIDP Graphics. A colour with alpha 0 draws nothing; any other alpha draws opaque.
 */
package com.nokia.mid.ui;

import javax.microedition.lcdui.Graphics;

public class DirectGraphics {

	private Graphics g;

	DirectGraphics(Graphics g) {
		this.g = g;
	}

	/**
	 * Fills the polygon of nPoints corners as a fan of triangles from the first corner.
	 */
	public void fillPolygon(int[] xPoints, int xOffset, int[] yPoints, int yOffset, int nPoints, int argbColor) {
		if ((argbColor >>> 24) == 0) {
			return;
		}
		int color = g.getColor();
		g.setColor(argbColor & 0xffffff);
		for (int i = 2; i < nPoints; i++) {
			g.fillTriangle(xPoints[xOffset], yPoints[yOffset],
					xPoints[xOffset + i - 1], yPoints[yOffset + i - 1],
					xPoints[xOffset + i], yPoints[yOffset + i]);
		}
		g.setColor(color);
	}
}
