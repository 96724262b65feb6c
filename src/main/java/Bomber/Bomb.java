/*
 * A single bomb: launch arms it only while inactive, fall drops it 3 pixels per call until it
 * passes the floor, and draw paints it while active.
 */
package Bomber;

import javax.microedition.lcdui.Graphics;

public class Bomb
{
	public int x = 0;

	public int y = 0;
	
	public int column;

	public boolean active = false;
	
	public int cooldown;

	private int floorY;

	public Bomb(int y)
	{
		floorY = y;
		cooldown = 0;
	}

	public void launch(int px, int py, int col)
	{
		if (!active)
		{
			active = true;
			x = px;
			y = py;
			column = col;
			cooldown = 3;
		}
	}

	public void fall()
	{
		if (active)
		{
			y += 3;
	        if(y > floorY) active = false;
		}
	}

	public void draw(Graphics g)
	{
		if (active)
		{
			g.fillRect(x,y,1,3);
		}
	}
}
