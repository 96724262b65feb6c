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

	private static final Font smallFont = Font.getFont(0x40, 0, 8);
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
	private volatile Thread workerThread;
	private MenuController exitListener;
	private Image background;
	private int state;
	private int inputField;
	public String userName;
	public String code;
	private String gameName;
	private String serverUrl;
	private String sessionToken;
	private String deviceInfo;
	private String clientVersion;
	private String userAgent;
	private int xPoints[];
	private int yPoints[];
	private int width;
	private int height;
	public static final int DIGIT_KEYS = 8;
	public static final int CODE_LENGTH = 4;
	private String errorMessage;

	public ScoreUploadCanvas(MenuController menucontroller, String s, String s1, String s2, String s3)
	{
		super();
		workerThread = null;
		exitListener = null;
		background = null;
		state = 0;
		inputField = 0;
		userName = "";
		code = "";
		gameName = "";
		serverUrl = "";
		sessionToken = "";
		deviceInfo = "";
		clientVersion = "";
		userAgent = "";
		xPoints = (new int[] {
			0, 0, 0, 0
		});
		yPoints = (new int[] {
			0, 0, 0, 0
		});
		exitListener = menucontroller;
		userName = s;
		code = s1;
		gameName = s2;
		serverUrl = s3;
		if(getWidth() > 96)
			width = 96;
		else
			width = getWidth();
		if(getHeight() > 65)
			height = 65;
		else
			height = getHeight();
		menu = new MenuList(0, 34, width, height - 34);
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
			graphics.drawImage(background, 0, 0, 20);         
		
		// dim the background behind the text screens
		if(state != 0)
			directgraphics.fillPolygon(xPoints, 0, yPoints, 0, 4, 0xaab08060);
	
		graphics.setFont(smallFont);
		switch(state)
		{
		case 0: // '\0'
			menu.paint(graphics);
			break;

		case 1: // '\001'
			graphics.setColor(0xf0f040);
			graphics.drawString("These are your", 1, 2, 20);
			graphics.drawString("current scorehub.example", 1, 11, 20);
			graphics.drawString("settings", 1, 22, 20);
			graphics.setColor(0xffffff);
			graphics.drawString((new StringBuffer()).append("User: ").append(userName).toString(), 1, 43, 20);
			graphics.drawString((new StringBuffer()).append("Code: ").append(code).toString(), 1, 55, 20);
			break;

		case 2: // '\002'
			graphics.setColor(0xf0f040);
			graphics.drawString("Use the number", 1, 2, 20);
			graphics.drawString("keys to enter", 1, 11, 20);
			graphics.drawString("* to confirm", 1, 22, 20);
			if(inputField == 0)
				graphics.setColor(0xffffff);
			else
				graphics.setColor(0xbbbbbb);
			graphics.drawString((new StringBuffer()).append("User: ").append(userName).toString(), 1, 43, 20);
			if(inputField == 1)
				graphics.setColor(0xffffff);
			else
				graphics.setColor(0xbbbbbb);
			graphics.drawString((new StringBuffer()).append("Code: ").append(code).toString(), 1, 55, 20);
			break;

		case 3: // '\003'
			graphics.setColor(0xf0f040);
			graphics.drawString("Communicating", 1, 22, 20);
			graphics.drawString("with scorehub.example", 1, 32, 20);
			break;

		case 4: // '\004'
			graphics.setColor(0xf0f040);
			graphics.drawString("For more info on", 1, 2, 20);
			graphics.drawString("our online high", 1, 11, 20);
			graphics.drawString("score system visit", 1, 20, 20);
			graphics.drawString("http://scorehub.example", 1, 32, 20);
			graphics.drawString("/highscore", 1, 40, 20);
			break;

		case 5: // '\005'
			graphics.setColor(0xf0f0f0);
			graphics.drawString("Your highest score", width / 2, 22, 17);
			graphics.drawString("has been uploaded!", width / 2, 32, 17);
			break;

		case 6: // '\006'
			graphics.setColor(0xf0f0f0);
			graphics.drawString("There has been", width / 2, 2, 17);
			graphics.drawString("an error while", width / 2, 12, 17);
			graphics.drawString("uploading your", width / 2, 22, 17);
			graphics.drawString("score.", width / 2, 32, 17);
			break;
		}
	}

	public void update()
	{
		menu.update();
	}

	protected void keyPressed(int i)
	{
		int j = getGameAction(i);
		switch(state)
		{
			default:
				break;

			case 0: // '\0'
				if(j == 1)
					menu.moveUp();
				else
					if(j == 6)
						menu.moveDown();
					else
						if(j == 8 || j == 2 || j == 5 || i == -3 || i == -4 || i == 2 || i == 5 || i == -6 || i == -7)
							switch(menu.getSelected())
							{
							case 1: // '\001'
								state = 1;
								break;

							case 2: // '\002'
								state = 2;
								userName = "";
								code = "";
								inputField = 0;
								break;

							case 3: // '\003'
								state = 3;
								repaint();
								serviceRepaints();
								if(userName.length() < 1 || code.length() < 1)
								{
									state = 6;
									break;
								}
								try
								{
									String s = Uploader.send(ScoreStore.buildRequest(
										   gameName, 
									       serverUrl, 
									       "",
									       Skyline.padNumber(Integer.valueOf(userName)
									               .intValue(), DIGIT_KEYS), 
									      Skyline.padNumber(Integer.valueOf(code)
									               .intValue(), CODE_LENGTH),
									       sessionToken, 
									       deviceInfo, 
									       clientVersion, 
									       userAgent),
									       System.getProperty("microedition.platform"),
									       Uploader.endpoint);
									   
									if( s.compareTo("1000") == 0)
										state = 5;
									else
									{
										state = 6;
										errorMessage = s;
									}
								}
								catch(Exception exception)
								{
									state = 6;
								}
								break;

							case 4: // '\004'
								state = 4;
								break;

							case 5: // '\005'
								exitListener.onScoreUploadClosed();	
								break;
							}
				break;

			case 1: // '\001'
				state = 0;
				break;

			case 2: // '\002'
				System.out.println((new StringBuffer()).append("Keycode = ").append(i).toString());
				if(i >= 48 && i <= 57)
				{
					if(inputField == 0)
					{
						userName = (new StringBuffer()).append(userName).append((char)i).toString();
						if(userName.length() == 8)
							inputField = 1;
					}
					else
						if(code.length() < CODE_LENGTH)
							code = (new StringBuffer()).append(code).append((char)i).toString();
				}
				else
					if(i == 42)
					{
						if(inputField == 0)
							inputField = 1;
						else
							state = 0;
					}
					else
						if(i == 35)
						{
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

			case 5: // '\005'
			case 6: // '\006'
				menu.select(5);
				// fall through

			case 4: // '\004'
				state = 0;
				break;
		}
	}

	protected void keyReleased(int i)
	{
	}

	protected void keyRepeated(int i)
	{
	}

	public void run()
	{
		Thread thread = Thread.currentThread();
		try
		{
			do
			{
				if(thread != workerThread)
					break;
				long l = System.currentTimeMillis();
				update();
				if(isShown())
				{
					repaint();
					serviceRepaints();
				}
				long l1 = System.currentTimeMillis() - l;
				if(l1 < 100L)
					synchronized(this)
					{
						wait(100L - l1);
					}
				else
					Thread.yield();
			} while(true);
		}
		catch(InterruptedException interruptedexception)
		{
		}
	}

	public synchronized void startUpload(String s, String s1, String s2, String s3)
	{
		sessionToken = s;
		deviceInfo = s1;
		userAgent = s2;
		clientVersion = s3;
		workerThread = new Thread(this);
		workerThread.start();
	}

	public synchronized void stopUpload()
	{
		workerThread = null;
	}

}
