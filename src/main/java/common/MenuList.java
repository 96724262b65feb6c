package common;

import com.nokia.mid.ui.DirectUtils;

import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

/**
 * A vertical list of menu items inside a rectangle, one line of the current font each. Items are
 * selected by index and report the id they were added with. When the items don't fit the
 * rectangle, update() scrolls the list so that the selected item stays in view.
 */
public class MenuList {

	// Colour of the items' text
	public int textColor = 0;

	// Colour of the bar behind the selected item, whose text is white
	public int selectColor = 0;

	// ARGB fill behind the items. An alpha of 0 leaves the screen behind showing.
	public int backgroundColor = 0;

	// Draws a line around the rectangle in the text colour
	public boolean showFrame = true;

	private int x;
	private int y;
	private int width;
	private int height;
	private Vector labels = new Vector();
	private Vector ids = new Vector();
	private int selected = 0;
	private int itemHeight = Font.getDefaultFont().getHeight();

	// Pixels of the list scrolled above the top of the rectangle
	private int scrollY = 0;

	public MenuList(int x, int y, int width, int height) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
	}

	public void addItem(String label, int id) {
		labels.addElement(label);
		ids.addElement(new Integer(id));
	}

	/**
	 * Changes the label of the item with the given id.
	 */
	public void setLabel(int id, String label) {
		int index = ids.indexOf(new Integer(id));
		if (index >= 0) {
			labels.setElementAt(label, index);
		}
	}

	/**
	 * Selects the item at the index; an index past either end selects the item at that end.
	 */
	public void select(int index) {
		selected = Math.max(0, Math.min(index, ids.size() - 1));
	}

	/**
	 * @return the id of the selected item
	 */
	public int getSelected() {
		return ((Integer) ids.elementAt(selected)).intValue();
	}

	public void moveUp() {
		select(selected - 1);
	}

	public void moveDown() {
		select(selected + 1);
	}

	/**
	 * Scrolls the list, once a frame, so that the selected item lies inside the rectangle.
	 */
	public void update() {
		int top = selected * itemHeight;
		if (top < scrollY) {
			scrollY = top;
		} else if (top + itemHeight > scrollY + height) {
			scrollY = top + itemHeight - height;
		}
	}

	public void paint(Graphics g) {
		itemHeight = g.getFont().getHeight();
		DirectUtils.getDirectGraphics(g).fillPolygon(new int[] {x, x + width, x + width, x}, 0,
				new int[] {y, y, y + height, y + height}, 0, 4, backgroundColor);

		int clipX = g.getClipX();
		int clipY = g.getClipY();
		int clipWidth = g.getClipWidth();
		int clipHeight = g.getClipHeight();
		g.clipRect(x, y, width, height);
		for (int i = 0; i < labels.size(); i++) {
			int itemY = y + i * itemHeight - scrollY;
			if (i == selected) {
				g.setColor(selectColor);
				g.fillRect(x, itemY, width, itemHeight);
				g.setColor(0xffffff);
			} else {
				g.setColor(textColor);
			}
			g.drawString((String) labels.elementAt(i), x + width / 2, itemY, Graphics.HCENTER | Graphics.TOP);
		}
		g.setClip(clipX, clipY, clipWidth, clipHeight);

		if (showFrame) {
			g.setColor(textColor);
			g.drawRect(x, y, width - 1, height - 1);
		}
	}
}
