/*
 * Full-screen menu for sending a score to an online high-score service. The player can view or
 * change a numeric user number and code, upload, read information, or leave. A state field selects
 * what paint draws and how keyPressed reacts, and key presses move between the menu and the text
 * screens. startUpload stores the score values that are later sent and starts run, which updates
 * and repaints every 100 ms until stopUpload clears the worker thread. The upload runs inside
 * keyPressed, which waits for Uploader.send to return a reply before changing state.
 */
package app.math;

import Bomber.Skyline;

import common.MenuList;

import com.nokia.mid.ui.DirectGraphics;
import com.nokia.mid.ui.DirectUtils;
import com.nokia.mid.ui.FullCanvas;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class ScoreUploadCanvas extends FullCanvas
	implements Runnable
{

	private static final Font smallFont = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_SMALL);
	private MenuList menu;
	static final int TICK_MS = 100;
	static final int STATE_MENU = 0;
	static final int STATE_VIEW = 1;
	static final int STATE_INPUT = 2;
	static final int STATE_SENDING = 3;
	static final int STATE_INFO = 4;
	static final int STATE_SUCCESS = 5;
	static final int STATE_ERROR = 6;
	static final int ACTION_NONE = 0;
	static final int ACTION_CONFIRM = 1;
	/**
	 * Volatile because run compares it from its own thread while stopUpload clears it from
	 * another.
	 */
	private volatile Thread workerThread;
	private MenuController exitListener;
	private Image background;
	private int state;
	private int inputField;
	public String userName;
	public String code;
	private String gameId;
	private String padding;
	private String score;
	private String level;
	private String base;
	private String spare;
	private int xPoints[];
	private int yPoints[];
	private int width;
	private int height;
	public static final int USER_LENGTH = 8;
	public static final int CODE_LENGTH = 4;
	private String errorMessage;

	public ScoreUploadCanvas(MenuController menucontroller, String userName, String code, String gameId, String padding)
	{
		super();
		workerThread = null;
		exitListener = null;
		background = null;
		state = STATE_MENU;
		inputField = 0;
		score = "";
		level = "";
		base = "";
		spare = "";
		xPoints = (new int[] {
			0, 0, 0, 0
		});
		yPoints = (new int[] {
			0, 0, 0, 0
		});
		exitListener = menucontroller;
		this.userName = userName;
		this.code = code;
		this.gameId = gameId;
		this.padding = padding;
		// Layout is clamped to at most 96x65 pixels; the menu fills the area below y=34, and the
		// dimming polygon covers the clamped width and height.
		if(getWidth() > 96)
			width = 96;
		else
			width = getWidth();
		if(getHeight() > 65)
			height = 65;
		else
			height = getHeight();
		menu = new MenuList(0, 34, width, height - 34);
		// These ids 1 to 5 are what menu.getSelected is matched against in keyPressed.
		menu.addItem("View", 1);
		menu.addItem("Change", 2);
		menu.addItem("Upload", 3);
		menu.addItem("Information", 4);
		menu.addItem("Return", 5);
		menu.textColor = 0xe0b090;
		menu.selectColor = 0x502000;
		menu.backgroundColor = 0x66000000;
		menu.showFrame = false;
		menu.select(0);
		// Corners of the rectangle that paint fills as a four-point polygon.
		xPoints[0] = 0;
		xPoints[1] = width;
		xPoints[2] = xPoints[1];
		xPoints[3] = 0;
		yPoints[0] = 0;
		yPoints[1] = 0;
		yPoints[2] = height;
		yPoints[3] = height;
		try
		{
			// A missing image is tolerated, and paint then skips the background.
			background = Image.createImage("/Bomber/settings_screen.png");
		}
		catch(Exception exception)
		{
		}
	}

	public void paint(Graphics graphics)
	{
		DirectGraphics directgraphics = DirectUtils.getDirectGraphics(graphics);                          
		
		if(background != null)
			graphics.drawImage(background, 0, 0, Graphics.TOP | Graphics.LEFT);         
		
		// dim the background behind the text screens
		if(state != STATE_MENU)
			directgraphics.fillPolygon(xPoints, 0, yPoints, 0, 4, 0xaab08060);
	
		graphics.setFont(smallFont);
		// Apart from the user and code lines, which show the live fields, every screen but the
		// menu draws fixed text at fixed positions.
		switch(state)
		{
		case STATE_MENU:
			menu.paint(graphics);
			break;

		case STATE_VIEW:
			graphics.setColor(0xf0f040);
			graphics.drawString("These are your", 1, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("current scorehub.example", 1, 11, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("settings", 1, 22, Graphics.TOP | Graphics.LEFT);
			graphics.setColor(0xffffff);
			graphics.drawString("User: " + userName, 1, 43, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("Code: " + code, 1, 55, Graphics.TOP | Graphics.LEFT);
			break;

		case STATE_INPUT:
			graphics.setColor(0xf0f040);
			graphics.drawString("Use the number", 1, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("keys to enter", 1, 11, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("* to confirm", 1, 22, Graphics.TOP | Graphics.LEFT);
			// The field being typed into is drawn white and the other one grey.
			if(inputField == 0)
				graphics.setColor(0xffffff);
			else
				graphics.setColor(0xbbbbbb);
			graphics.drawString("User: " + userName, 1, 43, Graphics.TOP | Graphics.LEFT);
			if(inputField == 1)
				graphics.setColor(0xffffff);
			else
				graphics.setColor(0xbbbbbb);
			graphics.drawString("Code: " + code, 1, 55, Graphics.TOP | Graphics.LEFT);
			break;

		case STATE_SENDING:
			graphics.setColor(0xf0f040);
			graphics.drawString("Communicating", 1, 22, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("with scorehub.example", 1, 32, Graphics.TOP | Graphics.LEFT);
			break;

		case STATE_INFO:
			graphics.setColor(0xf0f040);
			graphics.drawString("For more info on", 1, 2, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("our online high", 1, 11, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("score system visit", 1, 20, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("http://scorehub.example", 1, 32, Graphics.TOP | Graphics.LEFT);
			graphics.drawString("/highscore", 1, 40, Graphics.TOP | Graphics.LEFT);
			break;

		case STATE_SUCCESS:
			graphics.setColor(0xf0f0f0);
			graphics.drawString("Your highest score", width / 2, 22, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("has been uploaded!", width / 2, 32, Graphics.TOP | Graphics.HCENTER);
			break;

		case STATE_ERROR:
			graphics.setColor(0xf0f0f0);
			graphics.drawString("There has been", width / 2, 2, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("an error while", width / 2, 12, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("uploading your", width / 2, 22, Graphics.TOP | Graphics.HCENTER);
			graphics.drawString("score.", width / 2, 32, Graphics.TOP | Graphics.HCENTER);
			break;
		}
	}

	public void update()
	{
		menu.update();
	}

	protected void keyPressed(int keyCode)
	{
		// Both the game action and the raw key code are checked, so the menu can be confirmed with
		// fire, left, right or several raw key codes.
		int action = getGameAction(keyCode);
		switch(state)
		{
			default:
				break;

			case STATE_MENU:
				if(action == UP)
					menu.moveUp();
				else
					if(action == DOWN)
						menu.moveDown();
					else
						if(action == FIRE || action == LEFT || action == RIGHT || keyCode == -3 || keyCode == -4 || keyCode == 2 || keyCode == 5 || keyCode == -6 || keyCode == -7)
							switch(menu.getSelected())
							{
							case 1:
								state = STATE_VIEW;
								break;

							case 2:
								state = STATE_INPUT;
								// Changing starts both values from empty rather than editing the
								// old ones.
								userName = "";
								code = "";
								inputField = 0;
								break;

							case 3:
								state = STATE_SENDING;
								// Forcing the repaint before the send puts the sending screen on
								// display while the reply is awaited.
								repaint();
								serviceRepaints();
								// An empty user or code skips the request entirely.
								if(userName.length() < 1 || code.length() < 1)
								{
									state = STATE_ERROR;
									break;
								}
								try
								{
									// Integer.valueOf throws on text that is not a number, and the
									// catch below turns that into STATE_ERROR. The user and code
									// numbers go to padNumber with lengths 8 and 4.
									String reply = Uploader.send(ScoreStore.buildRequest(
										   gameId, 
									       padding, 
									       "",
									       Skyline.padNumber(Integer.valueOf(userName)
									               .intValue(), USER_LENGTH), 
									      Skyline.padNumber(Integer.valueOf(code)
									               .intValue(), CODE_LENGTH),
									       score, 
									       level, 
									       base, 
									       spare),
									       System.getProperty("microedition.platform"),
									       Uploader.endpoint);
									   
									// Only the exact reply "1000" counts as success; any other
									// reply is kept in errorMessage.
									if( reply.compareTo("1000") == 0)
										state = STATE_SUCCESS;
									else
									{
										state = STATE_ERROR;
										errorMessage = reply;
									}
								}
								catch(Exception exception)
								{
									state = STATE_ERROR;
								}
								break;

							case 4:
								state = STATE_INFO;
								break;

							case 5:
								// Leaving is handed to the listener given in the constructor, and
								// the state stays unchanged.
								exitListener.onScoreUploadClosed();	
								break;
							}
				break;

			case STATE_VIEW:
				state = STATE_MENU;
				break;

			case STATE_INPUT:
				System.out.println("Keycode = " + keyCode);
				// In MIDP the KEY_NUM0 to KEY_NUM9 codes equal the character codes of '0' to '9',
				// so casting keyCode to char appends the digit typed.
				if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
				{
					if(inputField == 0)
					{
						userName = userName + (char)keyCode;
						// Reaching 8 digits moves input to the code field on its own; the code
						// field ignores digits past 4.
						if(userName.length() == USER_LENGTH)
							inputField = 1;
					}
					else
						if(code.length() < CODE_LENGTH)
							code = code + (char)keyCode;
				}
				else
					if(keyCode == KEY_STAR)
					{
						// Star confirms the user field first, then the code field, which returns
						// to the menu; nothing is checked here, so empty values are only caught at
						// upload.
						if(inputField == 0)
							inputField = 1;
						else
							state = STATE_MENU;
					}
					else
						if(keyCode == KEY_POUND)
						{
							// Pound deletes the last character of the active field, and an empty
							// field stays empty.
							if(inputField == 0)
							{
								if(userName.length() > 1)
									userName = userName.substring(0, userName.length() - 1);
								else
									userName = "";
							} else
							if(code.length() > 1)
								code = code.substring(0, code.length() - 1);
							else
								code = "";
						}
				break;

			case STATE_SUCCESS:
			case STATE_ERROR:
				// Unlike STATE_INFO, a result screen also calls menu.select(5) before returning to
				// the menu.
				menu.select(5);
				// fall through

			case STATE_INFO:
				state = STATE_MENU;
				break;
		}
	}

	protected void keyReleased(int i)
	{
	}

	protected void keyRepeated(int i)
	{
	}

	/**
	 * Each pass updates and, when shown, repaints, then waits out the rest of the 100 ms tick. For
	 * example, a 30 ms frame waits 70 ms, while a frame of 100 ms or more only yields. The loop
	 * ends once workerThread no longer refers to this thread.
	 */
	public void run()
	{
		Thread thread = Thread.currentThread();
		try
		{
			do
			{
				if(thread != workerThread)
					break;
				long frameStart = System.currentTimeMillis();
				update();
				if(isShown())
				{
					repaint();
					serviceRepaints();
				}
				long frameTime = System.currentTimeMillis() - frameStart;
				if(frameTime < TICK_MS)
					synchronized(this)
					{
						// wait serves as a timed sleep here and needs the monitor of this object.
						wait(TICK_MS - frameTime);
					}
				else
					Thread.yield();
			} while(true);
		}
		catch(InterruptedException interruptedexception)
		{
		}
	}

	/**
	 * The stored values are sent by the Upload menu entry. Calling this again starts a new thread,
	 * and the earlier one exits at its next check because it no longer matches workerThread.
	 */
	public synchronized void startUpload(String score, String level, String spare, String base)
	{
		this.score = score;
		this.level = level;
		this.spare = spare;
		this.base = base;
		workerThread = new Thread(this);
		workerThread.start();
	}

	public synchronized void stopUpload()
	{
		// The loop sees this on its next pass, up to one tick later.
		workerThread = null;
	}

}
