/*
 * Draws text from one horizontal strip image of glyphs. Each character is cut out by its x offset
 * in the strip and its width, then drawn at a pen position that advances left to right. load picks
 * the strip by the given name and marks the font usable, and drawText draws nothing until that has
 * succeeded. Line height is the strip height plus one pixel, and wrap bounds set by setWrapBounds
 * make drawText start new lines and return to the top.
 */
package app.math;

import com.nokia.mid.ui.DirectUtils;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class BitmapFont
{

	public static final int STYLE_PLAIN = 1;
	private Image image;
	private boolean loaded;
	private int letterSpacing;
	private int wrapRight;
	private int wrapBottom;

	/**
	 * Every value of i takes the default branch, so the style argument never changes which image
	 * is loaded; the path is "/" + s + "/medium_propfont.png". If createImage throws, the
	 * exception is swallowed and loaded stays false.
	 */
	public void load(String s, int i)
	{
		try
		{
			switch(i)
			{			
				default:
					image = Image.createImage((new StringBuffer()).append("/").append(s).append("/medium_propfont.png").toString());
					loaded = true;
					letterSpacing = 5;
					break;
			}
		}
		catch(Exception exception)
		{
		}
	}

	public BitmapFont(String s, int i)
	{
		image = null;
		loaded = false;
		letterSpacing = 5;
		wrapRight = 0;
		wrapBottom = 0;
		load(s, i);
	}

	/**
	 * Wrap bounds are stored before loading, so they hold even when the image fails to load.
	 */
	public BitmapFont(String s, int i, int j, int k)
	{
		image = null;
		loaded = false;
		letterSpacing = 5;
		wrapRight = 0;
		wrapBottom = 0;
		setWrapBounds(j, k);
		load(s, i);
	}

	/**
	 * A right bound of zero or less turns wrapping off in drawText; the bottom bound only matters
	 * while wrapping is on.
	 */
	public void setWrapBounds(int i, int j)
	{
		wrapRight = i;
		wrapBottom = j;
	}

	/**
	 * The anchor applies to each glyph image on its own, not to the whole string, so only TOP|LEFT
	 * places glyphs exactly at the pen. A character with no entry in getGlyphOffset draws the
	 * strip's first glyph at width 4.
	 */
	public void drawText(Graphics graphics, String text, int x, int y, int anchor)
	{
		int penX = x;
		int penY = y;
		if(loaded)
		{
			for(int i = 0; i < text.length(); i++)
			{
				char c = text.charAt(i);
				int glyphWidth = getGlyphWidth(c);
				switch(c)
				{
					case 10: // '\n'
					case 13: // '\r'
						// Both \n and \r start a new line, so a \r\n pair advances two lines.
						penY += image.getHeight() + 1;
						penX = x;
						break;

					case 32: // ' '
						// A space advances a fixed 3 pixels with no extra gap, while a drawn glyph
						// advances its width plus one.
						penX += 3;
						break;

					default:
						// cut the glyph out of the font strip
						Image glyph = DirectUtils.createImage(glyphWidth, image.getHeight(), 0);
	
						// Drawing the strip at the negative offset leaves only the wanted glyph
						// inside the glyph-sized image; for example 'B' has offset 4 and default
						// width 4, so strip columns 4 to 7 are copied.
						glyph.getGraphics().drawImage(image, -getGlyphOffset(c), 0, Graphics.TOP | Graphics.LEFT);
						graphics.drawImage(glyph, penX, penY, anchor);
						// Example: "AB" drawn from x=10 puts A at 10 and B at 15, leaving penX at
						// 20.
						penX += glyphWidth + 1;
						break;
				}
				// where wrap bounds are set, wrap to the next line, and back to the top when past the bottom
				if(wrapRight > 0 && penX > wrapRight - letterSpacing)
				{
					// With wrapRight 96 and letterSpacing 5, a line breaks as soon as penX passes
					// 91; if the new line would lie below wrapBottom, drawing restarts at y and
					// overdraws the first line.
					penX = x;
					penY += image.getHeight() + 1;
					if(penY > wrapBottom)
						penY = y;
				}
			}

		}
	}

	private int getCharIndex(int i)
	{
		if(i == 32)
			return -1;	
		else	
			if(i == 10 || i == 13)
			return -2;
		else
	        
		if(i >= 65 && i <= 90)
			return i - 65;
		else if(i >= 97 && i <= 122)
			return (i - 97) + 26;
		else
			return 0;
	}

	/**
	 * Gives each glyph's pixel width. Any character not listed, including most letters and every
	 * digit but '1', is 4 wide. These widths line up with the gaps between getGlyphOffset values,
	 * e.g. 'I' at 32 plus width 3 gives 'J' at 35.
	 */
	private int getGlyphWidth(char c)
	{
		if(c == 'i' || c == '!' || c == '\'' || c == ':' || c == '.')
			return 1;
		else
		if(c == '(' || c == 'l' || c == ')' || c == ',' || c == ';')
			return 2;
		else
		if(c == 'r' || c == 'I' || c == 'j' || c == '"' || c == '%' || c == '<' || c == ' ' || c == '>' || c == '/' || c == '1')
			return 3;
		else
		if(c == '-' || c == '=')
			return 4;
		else
		if(c == '#' || c == 'w' || c == 'm' || c == 'W' || c == '*' || c == '+' || c == 'T' || c == 'M' || c == '$' || c == 'X' || c == '&' || c == '?' || c == '@')
			return 5;
		else
			return 4;
	}

	
	/**
	 * Maps a character to the x position of its glyph in the strip: A to Z, then a to z, then !
	 * through @ in character-code order. Any other character returns 0, the position of 'A'.
	 */
	private  int getGlyphOffset(int i)
	{

		switch(i)
		{
		default:
			return 0;

		case 65: // 'A'
			return 0;

		case 66: // 'B'
			return 4;

		case 67: // 'C'
			return 8;

		case 68: // 'D'
			return 12;

		case 69: // 'E'
			return 16;

		case 70: // 'F'
			return 20;

		case 71: // 'G'
			return 24;

		case 72: // 'H'
			return 28;

		case 73: // 'I'
			return 32;

		case 74: // 'J'
			return 35;

		case 75: // 'K'
			return 39;

		case 76: // 'L'
			return 43;

		case 77: // 'M'
			return 47;

		case 78: // 'N'
			return 52;

		case 79: // 'O'
			return 56;

		case 80: // 'P'
			return 60;

		case 81: // 'Q'
			return 64;

		case 82: // 'R'
			return 68;

		case 83: // 'S'
			return 72;

		case 84: // 'T'
			return 76;

		case 85: // 'U'
			return 81;

		case 86: // 'V'
			return 85;

		case 87: // 'W'
			return 89;

		case 88: // 'X'
			return 94;

		case 89: // 'Y'
			return 99;

		case 90: // 'Z'
			return 103;

		case 97: // 'a'
			return 107;

		case 98: // 'b'
			return 111;

		case 99: // 'c'
			return 115;

		case 100: // 'd'
			return 119;

		case 101: // 'e'
			return 123;

		case 102: // 'f'
			return 127;

		case 103: // 'g'
			return 131;

		case 104: // 'h'
			return 135;

		case 105: // 'i'
			return 139;

		case 106: // 'j'
			return 140;

		case 107: // 'k'
			return 143;

		case 108: // 'l'
			return 147;

		case 109: // 'm'
			return 149;

		case 110: // 'n'
			return 154;

		case 111: // 'o'
			return 158;

		case 112: // 'p'
			return 162;

		case 113: // 'q'
			return 166;

		case 114: // 'r'
			return 170;

		case 115: // 's'
			return 173;

		case 116: // 't'
			return 177;

		case 117: // 'u'
			return 181;

		case 118: // 'v'
			return 185;

		case 119: // 'w'
			return 189;

		case 120: // 'x'
			return 194;

		case 121: // 'y'
			return 198;

		case 122: // 'z'
			return 202;

		case 33: // '!'
			return 206;

		case 34: // '"'
			return 207;

		case 35: // '#'
			return 210;

		case 36: // '$'
			return 215;

		case 37: // '%'
			return 220;

		case 38: // '&'
			return 223;

		case 39: // '\''
			return 228;

		case 40: // '('
			return 229;

		case 41: // ')'
			return 231;

		case 42: // '*'
			return 233;

		case 43: // '+'
			return 238;

		case 44: // ','
			return 243;

		case 45: // '-'
			return 245;

		case 46: // '.'
			return 249;

		case 47: // '/'
			return 250;

		case 48: // '0'
			return 253;

		case 49: // '1'
			return 257;

		case 50: // '2'
			return 260;

		case 51: // '3'
			return 264;

		case 52: // '4'
			return 268;

		case 53: // '5'
			return 272;

		case 54: // '6'
			return 276;

		case 55: // '7'
			return 280;

		case 56: // '8'
			return 284;

		case 57: // '9'
			return 288;

		case 58: // ':'
			return 292;

		case 59: // ';'
			return 293;

		case 60: // '<'
			return 295;

		case 61: // '='
			return 298;

		case 62: // '>'
			return 302;

		case 63: // '?'
			return 305;

		case 64: // '@'
			return 310;
		}
	}
}
