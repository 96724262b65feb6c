/*
 * Draws a skyline of 30 block-stacked columns. The constructor lays out the columns with random
 * heights, kinds, styles and seeds, and cuts block sprites from a sheet. setGradient pre-renders a
 * banded sky and ground into an image that blitGradient copies. drawColumns stacks the sprites,
 * tracks the tallest column and sets allGone once every column is empty. hitColumn knocks one
 * block off a column, and update occasionally reseeds one column.
 */
package Bomber;

import app.math.MathUtil;

import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class Skyline
{
	final private boolean locked = false;
	
	final private int columnCount = 30;				// how much columns
	final private int maxStackHeight = 2 * 8;		// how much blocks tall
	final private int minStackHeight = 8;			// minimal height
	final private int anchor = Graphics.TOP | Graphics.LEFT;

	public int blockWidth = 0;						// width of the block
	public int pixelScale = 0;						// pixel height of a full stack
	public int blockHeight = 0;						// height each single block is
	private int scrollOffset = 0;
	private int frameCount = 0;
	private int bombCount = 0;
	private int elapsed = 0;
	private int originX = 0;
	private int originY = 0;
	private int width = 0;
	private int height = 0;
	public int groundY = 0;							// y position of the ground line
	private Vector columns = new Vector();		// stores buildings
	private int hits = 0;
	public int maxHeight = 0;						// height of the tallest building
	public int maxHeightX = 0;						// x position of tallest building
	private int startRed = 0, startGreen = 0, startBlue = 0;
	private int endRed = 0, endGreen = 0, endBlue = 0;
	private int stepRed = 0, stepGreen = 0, stepBlue = 0;
	private int stripHeight = 0;
	public boolean allGone = false;
	
	final private boolean enabled = true;
	final private int variantCount = 6;
	final private int animFrames = 2;
	private Image[] sprites = new Image[variantCount * animFrames];
	private Image gradientImage = null;

	public Skyline(int _x, int _y, int _width, int _height, int minStackHeight)
	{
		allGone = false;
		originX = _x;
		originY = _y;
		width = _width;
		height = _height;
		blockWidth = 3;
		blockHeight = 2;
		// Pixel height of a full 16-block stack: 2 * 16 = 32.
		pixelScale = blockHeight * maxStackHeight;
		groundY = _y + _height - 3;
		// The first column starts one block width in from originX; with 30 columns 3 pixels wide,
		// the row covers originX+3 to originX+92.
		int x = originX + blockWidth;
		for(int i = 0; i < columnCount; i++)
		{
			// Uses the constructor's minStackHeight argument, which shadows the field of the same
			// name.
			Column b = new Column(x, maxStackHeight, minStackHeight);
			columns.addElement(b);
			x += blockWidth;
		}
		
		// load all building sprites from the sprite sheet
		Image loadMap = null;
		try
		{
			loadMap = Image.createImage("/Bomber/building_sprites.png");
			// cut each sprite out of the sheet
			for (int i = 0; i < (variantCount * animFrames); i++)
			{
				sprites[i] = DirectUtils.createImage(blockWidth, blockHeight, 0);
				// The sheet is a vertical strip of blockHeight-high frames; drawing it shifted up
				// by blockHeight*i copies frame i into the sprite, grouped by kind with animFrames
				// frames each.
				sprites[i].getGraphics().drawImage(loadMap, 0, -blockHeight * i, anchor);
				}
		}
		catch(Exception ex) { }
		loadMap = null;
	}

	public void update()
	{
		MathUtil.seedRandomFromClock();
		if(MathUtil.randomInt(1000) < 50) // ... really only like 5% chance
		{
		    int x = MathUtil.randomInt(columnCount);
		    Column b = (Column)(columns.elementAt(x));
		    if(b.height > 0)
		    {
		        // A new seed changes which frame each block of this column picks on later draws;
		        // flattened columns are left alone.
		        b.seed = MathUtil.randomInt(4096);
		    }
		}
	}

	public void drawColumns(Graphics g)
	{
		int startPos = 0;
		int emptyBlocks = 0;
		maxHeight = 0;
		maxHeightX = 0;
		for(int i = 0; i < columnCount; i++)
		{
			Column b = (Column)(columns.elementAt(i));
			if(b.height > maxHeight)
			{
				maxHeight = b.height;
				maxHeightX = b.x;
			}
			if(b.height > 0)
			{
			    int baseSprite = b.kind * animFrames;
			    // Seeding with the column's own seed makes each block pick the same frame on every
			    // draw until update changes the seed.
			    MathUtil.seedRandom(b.seed * 43783);
			    for(int block = 0; block < b.height; block++) 
			    {
			        // Block 0 has its top at groundY - 2, and each higher block sits 2 pixels
			        // above the last, so a height-8 column reaches groundY - 16.
			        g.drawImage(sprites[baseSprite + MathUtil.randomInt(animFrames)], b.x, groundY - (block + 1) * blockHeight, anchor);
			    }
    			// Roof lines are drawn only while damaged is true. The constructor sets it and the
    			// first successful hitColumn clears it, so a column loses its roof once hit.
    			if(!b.damaged) 
    			{
    				g.setColor(0x707070);
    				int hgt = b.height * blockHeight;
    				switch(b.style)
    				{
    				case(1):  // style 1 - two lines
    					{
    						startPos = b.x;
    						g.drawLine(startPos, groundY - hgt, startPos, groundY - hgt - 1);
        					startPos += 2;
    						g.drawLine(startPos, groundY - hgt, startPos, groundY - hgt + 2);
    					}
    					break;
    				case(2): // style 2 - three lines
    					{
    						startPos = b.x;
    						g.drawLine(startPos, groundY - hgt, startPos, groundY - hgt - 1);
    						startPos++;
    						g.drawLine(startPos, groundY - hgt, startPos, groundY - hgt + 3);
    						startPos = b.x + blockWidth - 1;
    						g.drawLine(startPos, groundY - hgt, startPos, groundY - hgt + 2);
    					}
    					break;
    				case(0):
    				default:
    					{ // style 0 - three lines
        					startPos = b.x;
    						g.drawLine(startPos, groundY - hgt, startPos, groundY - hgt + 3);
    						startPos++;
    						g.drawLine(startPos, groundY - hgt, startPos, groundY - hgt + 2);
    						startPos = b.x + blockWidth - 1;
    						g.drawLine(startPos, groundY - hgt, startPos, groundY - hgt - 1);
    					}
    				}					
    			}
    		}
    		else
    		{
    			emptyBlocks++;
    		}
		}
        // everything's flat?
		if(emptyBlocks == columnCount)
		{
			allGone = true;
		}
	}

	public void setGradient(int colorStart, int colorEnd)
	{
		// Colours are 12-bit 0xRGB, and each nibble becomes the top of an 8-bit channel: 0x48c
		// gives red 0x40, green 0x80 and blue 0xc0.
		startRed = (colorStart & 0xf00); 
		startRed = startRed >> 4;			
		startGreen = (colorStart & 0x0f0); 
		startBlue = (colorStart & 0x00f); 
		startBlue = startBlue << 4;
		endRed = (colorEnd & 0xf00); 
		endRed = endRed >> 4;				
		endGreen = (colorEnd & 0x0f0); 
		endBlue = (colorEnd & 0x00f); 
		endBlue = endBlue << 4;
		stripHeight = 5;
		// Step per strip across height/5 strips, truncated by integer division: red 0x00 to 0xf0
		// over a 65-pixel area gives 13 strips and a step of 18. height below 5 divides by zero.
		stepRed = (endRed - startRed) / (height / stripHeight);
		stepGreen = (endGreen - startGreen) / (height / stripHeight);
		stepBlue = (endBlue - startBlue) / (height / stripHeight);
		gradientImage = DirectUtils.createImage(width, height, 0);
		Graphics bg = gradientImage.getGraphics();
		fillGradient(bg);
		drawGround(bg);
		bg = null;
	}

	public static String padNumber(int num, int len) 
	{
		// Pads with leading zeros by keeping the last len characters, so padNumber(42, 5) gives
		// 00042; len must not exceed the padded string's length.
		String number = "0000000000000" + String.valueOf(num);
		return number.substring(number.length() - len, number.length());
	}

	public void blitGradient(Graphics g)
	{
		g.drawImage(gradientImage, 0, 0, anchor);
	}
	
	public void fillGradient(Graphics g)
	{
		int xPos =  originX + width;
		int yPos = originY;
		int red = startRed, green = startGreen, blue = startBlue;
		for(int i = 0; i < (height / stripHeight); i++)
		{
			int color = (red << 16) + (green << 8) + blue;
			g.setColor(color);
			g.fillRect(originX, yPos, xPos, stripHeight); 
			yPos += stripHeight;
			red = red + stepRed;
			green = green + stepGreen;
			blue = blue + stepBlue;
			// Clamps each channel at its end value once it passes it; the last height % 5 pixel
			// rows get no strip.
			if(stepRed > 0 && red > endRed || stepRed < 0 && red < endRed) red = endRed;
			if(stepGreen > 0 && green > endGreen || stepGreen < 0 && green < endGreen) green = endGreen;
			if(stepBlue > 0 && blue > endBlue || stepBlue < 0 && blue < endBlue) blue = endBlue;
		}
	}

	public void drawGround(Graphics g)
	{
		g.setColor(0x0);
		g.fillRect(originX, height - 3, width, 3); 
	}

	public boolean hitColumn(int x, int y)
	{
		// x is a column index, not a pixel position. y is a pixel position, and a hit is any y at
		// or below the top of the stack. An empty column has no block to hit.
		if(x < 0 || x >= columnCount) return false;
		Column b = (Column)(columns.elementAt(x));
		// With groundY 62 and height 8, the stack top is 62 - 16 = 46, so any y of 46 or more hits
		// and removes one block.
		if(b.height > 0 && y >= (groundY - b.height * blockHeight)) 
		{
			b.damaged = false;
			b.height--;
			columns.setElementAt(b, x);
			return true;
		}
		return false;
	}
	
	// a single building column with randomized look
	private class Column
	{
	    public int height;
        public boolean damaged;
        public int x;
        public long seed;
        public int kind;	// kind of building
        public int style; // style that determines the pattern of the vertical lines
        
	    public Column(int pos, int maxHeight, int minHeight)
        {
            x = pos;
			height = MathUtil.randomInt(maxHeight - minHeight) + minHeight;
			damaged = true;
			seed = MathUtil.randomInt(4096);
			// kind selects a group of sprite frames, and drawColumns uses kind * animFrames as the
			// group's first frame.
			kind = MathUtil.randomInt(variantCount);
    		style = MathUtil.randomInt(3);
	    }
	}
}
