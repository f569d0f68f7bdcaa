/*
 * Drives a MIDlet's display. It first plays a timed startup animation: a logo slides in, holds and
 * slides out, then the background fades and a title is shown. After that it passes frames and keys
 * to the game screen and manages a stack of menu, help and about screens held in arrays sized for
 * six entries. tick is called repeatedly: it counts the single frame timer down and, when it
 * expires, runs updateAnimation during phase 0 or game.update afterwards. advanceStep moves
 * through the animation steps and, after the last one, loads the string table and shows the first
 * screen. pushScreen records a type flag for each screen it pushes, and commandAction uses that
 * flag to decide how to handle a command.
 */
import java.io.DataInputStream;
import java.util.Vector;

import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public class ScreenController implements CommandListener
	{

	/** Sets the specified timer so that it will expire after the given delay (in milliseconds).  */
	private void setTimer(int i, int delay)
		{
		timers[i] = delay;
		}
	private void resetTimer(int i)
		{
		timers[i] = NO_TIMER;
		}

	/**
	 * Only index 0 exists, and the loops in tick start at index 0 and count down, so they visit
	 * just this one timer.
	 */
	static final int TIMER_COUNT = 1;
	/** No timer set.  Set timers[] to this value to disable them.  */
	private static final long NO_TIMER = 3600000L;
	/** 0 = Timer for frame updates.
	@see TIMER_COUNT
	 */
	private long[] timers = new long[TIMER_COUNT];

	/**
	 * When set, finishing the intro clears the frame timer instead of leaving it running.
	 */
	public boolean resetPending;
	public boolean gameStarted = false;

	public boolean finished = false;

	/**
	 * Top of the screen stack, or -1 when it is empty; pushScreen increments it before storing.
	 */
	public byte screenIndex = -1;
	/**
	 * screens and screenTypes are parallel arrays indexed by screenIndex; the type flags used are
	 * 0 main menu, 1 options, 2 help list, -3 help page, -4 about and -99 dialog.
	 */
	public Displayable[] screens = new Displayable[6];
	public short[] screenTypes = new short[6];
	public byte[] screenFlags = new byte[6];
	/**
	 * Help page shown last, used both by the Next command and to reselect its entry in the help
	 * list.
	 */
	public byte pageIndex;
	public BaseScreen game;
	public Dialog dialog;
	public long now;
	public long delta;
	/**
	 * While true, paint draws nothing.
	 */
	public boolean suspended = false;

	/**
	 * advanceStep loads the logo and sets up its slide-in, then startIntro arms the frame timer
	 * that drives updateAnimation.
	 */
	public ScreenController(MIDlet midlet) {
		game = new GameScreen();

		game.start();

		advanceStep(); // move from step 0 to step 1

		startIntro();
	}

	/**
	 * During the intro a key only advances when animMode is 1, the hold steps, so slides and fades
	 * cannot be cut short. Afterwards either soft key pops one screen and every other key goes to
	 * the game.
	 */
	public void handleKey(int key, Canvas canvas) {
		if (phase == 0) {
			if (animMode == 1) {
				advanceStep();
			}
		} else {

			boolean system = false;
			if (key == Main.softKeyLeft) {
				system = true;
			}
			if (key == Main.softKeyRight) {
				system = true;
			}
			if (!system) {
				game.keyPressed(key, canvas, this);
			} else {
				popScreens(1);

			}
		}
	}

	public void forwardKey(int key, Canvas canvas) {
		game.keyReleased(key, canvas);
	}
	private Font font = Font.getFont(Font.FACE_PROPORTIONAL, Font.STYLE_PLAIN, Font.SIZE_MEDIUM);

	/** Durations of the startup animation steps in milliseconds, indexed by step - 1.  */
	public short[] stepDurations =
		{
			200, // 1 logo slides in
			6000, // 2 logo shown
			200, // 3 logo slides out
			500, // 4 skipped step

			300, // 5 background fade
			6000, // 6 title shown
			300, // 7 last step
		};
	public byte step; // current step in the sequence
	/**
	 * 0 while the intro plays; any larger value makes paint and tick use the game screen.
	 */
	public byte phase;

	/**
	 * Holds the starting x of a slide when animMode is 2, and the starting colour of a fade when
	 * animMode is 0.
	 */
	public int startX;

	/**
	 * Distance to travel in a slide, or the target colour in a fade.
	 */
	public int slideX;

	public int imageY;

	/** Image used during the startup/intro animation. */
	public Image logo;

	public byte nextPhase;

	/**
	 * 0 fades bgColor, 2 slides imageX, and 1 holds still and lets a key skip the step.
	 */
	public byte animMode;

	/** Background color used during the startup/intro animation. */
	public int bgColor;

	public int imageX;

	public int elapsed;
	public int stepDuration;
	/**
	 * 0 means the current step has not taken its start time yet; updateAnimation fills it in.
	 */
	public long stepStartTime = 0;

	public void paintLogo(Graphics g) {
		g.setColor(bgColor);
		g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
		if (logo != null) {
			g.drawImage(logo, imageX, imageY, Graphics.TOP | Graphics.LEFT);
		}
	}

	public void paint(Graphics g) {
		// Cleared on every paint, whether or not anything is drawn.
		Cache.image = null;
		if (!suspended) {
			g.setFont(font);
			if (phase > 0) {
				game.setResourcesLoaded(true);
				game.paint(g);
			} else {
				paintLogo(g);
			}
		}
	}

	/**
	 * Blends the three low bytes separately, so the top byte is always 0. alpha 0 gives color1 and
	 * 256 gives color2; for example, white to black at 128 gives 255 + ((-255*128) >> 8) = 127 per
	 * channel, or 0x7F7F7F.
	 */
	public int blendColor(int color1, int color2, int alpha) {
		return (blendChannel(color1, color2, alpha, 0) | (blendChannel(color1, color2, alpha, 8)) | blendChannel(color1, color2, alpha, 16));
	}

	public int blendChannel(int color1, int color2, int alpha, int shift) {
		int c1 = (color1 >> shift & 0xFF);
		int c2 = (color2 >> shift & 0xFF);
		return (c1 + ((((c2 - (c1)) * (alpha))) >> 8)) << shift;
	}

	/**
	 * On the first call of a step, the start time is set 20 ms back so the first frame already
	 * shows progress. Clamping elapsed makes it hit stepDuration exactly, which ends the step. For
	 * example, with a width of 176 and a logo 100 wide, slideX is 38-176 = -138, and at 100 of 200
	 * ms imageX is 176 - 69 = 107.
	 */
	public void updateAnimation(long now) {
		if (stepStartTime == 0) {
			stepStartTime = now - 20;
		}
		elapsed = (int) (now - stepStartTime);
		if (elapsed > stepDuration) {
			elapsed = stepDuration;
		}
		if (animMode == 0) {
			bgColor = blendColor(startX, slideX, (256 * (elapsed)) / stepDuration);
		} else if (animMode == 2) {
			imageX = startX + (slideX * elapsed) / stepDuration;
		}
		if (elapsed == stepDuration) {
			advanceStep();
		}
	}

	/**
	 * Raises step and sets up its start values and duration. Once step reaches 7, it ends the
	 * intro instead.
	 */
	public void advanceStep() {
		if (step >= 7) {
			phase = nextPhase;
			if (step == 7) {
				if (resetPending) {
					resetTimer(0);
				}


				// -1 stops the duration lookup at the end of the outer call when case 7 re-enters
				// this method.
				step = -1;

				// The result chooses the first screen: the main menu, or else the navigator's
				// screen for state 23. A failed string load is only printed.
				boolean languageStored = Main.reloadLanguage(false);

				try {
					StringTable.load(new DataInputStream(getClass().
						getResourceAsStream("/" + MainMidlet.languageCodes[Main.instance.languageIndex] + ".loc")));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				Main.instance.navigator.initCommands();
				if (languageStored) {
					showMenu(0);

				} else {
					Main.instance.navigator.showScreenForState((byte) 23);


				}



			}
			return;

		}
		step++;
		if (step == 4) {
			step++; // skip step 4
		}

		animMode = 1;
		switch (step) {
			case 0:
				phase = nextPhase;
				break;
			case 1:
				if (logo == null) {
					logo = BaseScreen.loadImage("logo");
				}
				// The logo starts just off the right edge; slideX is the negative distance to the
				// centred x.
				imageX = (startX = Main.screenWidth); // startup, scroll logo from right
				slideX = ((Main.screenWidth - logo.getWidth()) >> 1) - startX;
				imageY = (Main.screenHeight - logo.getHeight()) >> 1;
				bgColor = 0x00FFFFFF;
				animMode = 2;
				break;
			case 2:
				imageX = ((Main.screenWidth - logo.getWidth()) >> 1);
				imageY = (Main.screenHeight - logo.getHeight()) >> 1;
				break;
			case 3: {
				// Slides until the logo's right edge reaches 0; from x 38 with width 100, slideX
				// is -138 and the logo ends at -100.
				startX = imageX; // slide logo out to the left
				slideX = -logo.getWidth() - startX;
				animMode = 2;
				break;
			}
			case 4: {
				logo = null;
				break;
			}
			case 5:
				startX = 0x00FFFFFF; // fade background from white to black
				slideX = 0;
				animMode = 0;
				break;
			case 6: {
				try {
					// If the title cannot be loaded, the recursive call moves on to step 7, which
					// finishes the intro at once.
					logo = BaseScreen.loadImage("title");
					imageX = (Main.screenWidth - logo.getWidth()) >> 1;
					imageY = (Main.screenHeight - logo.getHeight()) >> 1;
					bgColor = 0x00000000;
				} catch (Exception e) {
					advanceStep(); // skip this step if the title cannot be shown
				}
				break;
			}
			case 7: {
				logo = null;
				startX = 0x00FFFFFF;
				slideX = 0;
				nextPhase = 1; // after this, the game is running
				animMode = 0;
				// Re-enters with step 7, which copies nextPhase into phase, loads the strings and
				// shows the first screen.
				advanceStep();
				break;
			}
		}
		// Makes the next updateAnimation take a fresh start time for the new step.
		stepStartTime = 0;
		if (step >= 1) {
			stepDuration = stepDurations[step - 1];
		}

	}

	/**
	 * Arms the 20 ms frame timer only when it is idle, so a running animation keeps its schedule.
	 */
	public void startIntro() {
		// restart the frame timer if it is idle
		if (timers[0] == NO_TIMER) {
			setTimer(0, 20);
			stepStartTime = 0;
		}
	}

	/**
	 * Returns the time left on the running timer, or 0 when none runs. A reset call counts no
	 * elapsed time.
	 */
	public long tick(boolean time_was_reset) {
		delta = now;
		now = System.currentTimeMillis();

		delta = (time_was_reset) ? 0 : (now - delta); // no elapsed time after a reset


		long min_wait = NO_TIMER;

		for (int i = 0; i >= 0; i--) {

			long t = timers[i];
			// Running timers count down by delta; values above NO_TIMER have NO_TIMER subtracted
			// instead.
			if (t < NO_TIMER) {
				timers[i] -= delta;
			} else if (t > NO_TIMER) {
				timers[i] = (t - NO_TIMER);
			}

		}

		if (timers[0] <= 0) { // Timer 0 is the frame update timer
			if (phase > 0) {
				game.update();
			} else {
				updateAnimation(now);
			}
			// Skipped if the update idled the timer, for example through resetPending. Otherwise
			// the next frame is 20 ms on, less any overshoot, but at least 5: -8 gives 12, and -30
			// gives 5.
			if (timers[0] != NO_TIMER) {
				long next = timers[0] + 20;
				if (next < 5) {
					next = 5;
				}
				timers[0] = next;
			}
		}

		for (int i = 0; i >= 0; i--) {
			// A timer still at or below 0 after that is made idle.
			if (timers[i] <= 0) {
				resetTimer(i);
			} else if (timers[i] < min_wait) {
				min_wait = timers[i];
			}

		}
		if (min_wait == NO_TIMER) {
			min_wait = 0;
		}

		return min_wait;
	}

	public void commandAction(Command c, Displayable d) {
		((Screen) d).idleTime = -1; // reset idle time when any command happens

		((Screen) d).scrollPos = Integer.MIN_VALUE; // reset scroll position

		// Stays -1 unless the select command of a ChoiceScreen fired; the later menu branches
		// ignore such commands.
		int v = -1;
		int screenType = screenTypes[screenIndex];

		int commandType = c.getCommandType();

		if (c == ChoiceScreen.selectCommand) {
			v = ((ChoiceScreen) d).getSelectedIndex();
		}

		if (commandType == Command.BACK) {
			int menuEntry = -1;

			// Leaving options reloads the strings for the possibly changed languageIndex. The
			// stack is emptied so popScreens rebuilds the main menu in that language with entry 2,
			// Options, selected.
			if (screenType == 1) {
				try {
					Main.reloadLanguage(true);
					StringTable.load(new DataInputStream(getClass().
						getResourceAsStream("/" + MainMidlet.languageCodes[Main.instance.languageIndex] + ".loc")));
				}
				catch (Exception ex)
				{
					ex.printStackTrace();
				}

				Main.instance.navigator.initCommands();

				screenIndex = -1;
				menuEntry = 2;

			}
			// About is entry 3 of the main menu, plus one for each optional link entry shown
			// before it.
			if (screenType == -4) {
				screenIndex = -1;
				menuEntry = 3;

				if (Main.instance.getAppProperty("txl-video-url") != null) {
					menuEntry++;
				}
				if (Main.instance.getAppProperty("txl-magics-url") != null) {
					menuEntry++;
				}
				if (Main.instance.getAppProperty("txl-invite-url") != null) {
					menuEntry++;
				}

			}
			popScreens(1);
			if (menuEntry != -1) {
				((ChoiceScreen) screens[0]).setSelected(menuEntry, true);
			}
			// If the page sat directly on the main menu, the frame timer is restarted.
			if (screenType == -3) {
				if (screenIndex == 0) {
					startIntro();
				}
			}

			return;

		}

		// On a help page any other command, Next, replaces it with the following page; in the help
		// list the chosen entry opens that page.
		switch (screenType){
			case -3:
			showPage(-1);
			return;
			case 2:
			showPage(v);
			return;
		}

		if (v == -1) {
			return;
		}

		switch (screenType) {
			// Maps the visible index to a fixed action number, because each missing optional entry
			// shifts the later entries up. With no link entries, visible 3 becomes 4, then 5, then
			// 6, which is About.
			case 0:
				if ((v >= 3) && (Main.instance.getAppProperty("txl-video-url") == null)) {
					v++;
				}
				if ((v >= 4) && (Main.instance.getAppProperty("txl-magics-url") == null)) {
					v++;
				}
				if ((v >= 5) && (Main.instance.getAppProperty("txl-invite-url") == null)) {
					v++;
				}

				switch (v) {
					case 0: {
						game.restart(!gameStarted);
						gameStarted = true;
						
						// screenIndex counts the game screen without storing it, so a later
						// popScreens(1) returns to the main menu.
						screenIndex++;
						Main.instance.alertScreen.setMode((byte) 4);
						Main.instance.navigator.showScreen(Main.instance.alertScreen);
						
						break;
					}
					case 1:
						// Help and options go through showDialog, which asks for the lock code
						// first when the lock is on.
						showDialog(2);
						break;
					case 2:
						showDialog(1);
						break;
					case 3:
						screenIndex++;
						Main.instance.navigator.showScreenForState((byte) 25);
						break;
					case 4:
						screenIndex++;
						Main.instance.navigator.showScreenForState((byte) 26);
						break;
					case 5:
						screenIndex++;
						Main.instance.navigator.showScreenForState((byte) 24);
						break;
					case 6:
						showAbout();
						break;
					case 7:
						Main.instance.cleanup();
						Main.instance.notifyDestroyed();
						break;
				}
				break;
			case 1:

				// Game options come first, then the code lock at getOptionCount() and language at
				// getOptionCount() + 1.
				int entryCount = game.getOptionCount() + 2;
				// Cycles through the languages, wrapping to 0, and relabels the entry in place;
				// the strings are reloaded only on Back.
				if (v == (entryCount-1)) {
					Main.instance.languageIndex = Main.instance.languageIndex + 1;
					if (Main.instance.languageIndex >= MainMidlet.languageNames.length) {
						Main.instance.languageIndex = 0;
					}

					ChoiceScreen scr = ((ChoiceScreen) d);

					char separator = 32;
					if (Main.screenWidth <= 128)

					{
						separator = 10; // newline on small screens
					}
					String s = StringTable.get(LANGUAGE_TEXT) + separator + MainMidlet.languageNames[Main.instance.languageIndex];
					scr.set(scr.getSelectedIndex(), s, null);

				} else if (v == (entryCount-2)) {
					toggleCodeLock();
				} else {
					game.cycleOption(v, (ChoiceScreen) d);
				}
				break;
		}
	}

	/**
	 * CODE_LOCK is the key labelFor knows; the other three are StringTable indexes.
	 */
	static final int CODE_LOCK = 6;
	static final int LANGUAGE_TEXT = 69;
	static final int HELP_TEXT = 83;
	static final int OPTIONS_TEXT = 22;

	/**
	 * Builds menu 0 (main), 1 (options) or 2 (help) and pushes it with that number as its type.
	 * The order of the main entries must match the decoding in commandAction.
	 */
	public void showMenu(int screen) {
		ChoiceScreen f = null;

		switch (screen) {

			case 0: {
				f = new ChoiceScreen("", Choice.IMPLICIT);

				if (!gameStarted)
				{
					f.append(StringTable.get(82), null);
				}
				else
				{
				 f.append(StringTable.get(108), null);
				}

				f.append(StringTable.get(HELP_TEXT), null);
				f.append(StringTable.get(OPTIONS_TEXT), null);


				if (Main.instance.getAppProperty("txl-video-url") != null) {
					f.append(StringTable.get(105), null);
				}

				if (Main.instance.getAppProperty("txl-magics-url") != null) {
					f.append(StringTable.get(70), null);
				}

				if (Main.instance.getAppProperty("txl-invite-url") != null) {
					f.append(StringTable.get(118), null);
				}

				f.append(StringTable.get(29), null);
				f.append(StringTable.get(75), null);
				break;
			}
			case 1: {

				f = new ChoiceScreen(StringTable.get(OPTIONS_TEXT), Choice.IMPLICIT, Style.CHOICE_STYLE);
				game.addOptions(f);
				f.append(labelFor(CODE_LOCK), null);

				char c = ' ';

				if (Main.screenWidth <= 128)

				{
					c = '\n'; // newline on small screens
				}


				String s = StringTable.get(LANGUAGE_TEXT) + c + MainMidlet.languageNames[Main.instance.languageIndex];

				f.append(s, null);

				break;
			}

			case 2:

				 f = new ChoiceScreen(StringTable.get(HELP_TEXT),  Choice.IMPLICIT, Style.CHOICE_STYLE);
				game.populateMenu(f);

				break;
		}


		if (screen != 0) {
			f.addCommand(new Command(StringTable.get(35), Command.BACK, 0));
		}


		f.setCommandListener(this);
		pushScreen(f, screen);
	}

	/**
	 * Relabels the selected entry of the top screen, so the code lock entry must be the one
	 * selected.
	 */
	public void setMenuText(int pos) {
		ChoiceScreen f = (ChoiceScreen) screens[screenIndex];
		int i = f.getSelectedIndex();

		f.set(i, labelFor(pos), null);

	}

	public String labelFor(int pos) {
		switch (pos) {
			case CODE_LOCK:
				return game.lockOn == 0 ? StringTable.get(44) : StringTable.get(101);
		}
		return null;
	}

	/**
	 * Moves the selection by simulating one up or down key per entry; any exception, such as a top
	 * screen that is not a ChoiceScreen, is ignored.
	 */
	public void selectEntry(int entry) {
		try
		{
		ChoiceScreen f = (ChoiceScreen) screens[screenIndex];
		int selected = f.getSelectedIndex();

		if (entry < selected) {
			for (int i = entry; i < selected; i++) {
				f.handleKey(Canvas.KEY_POUND, Canvas.UP);
			}
		}

		if (selected < entry) {
			for (int i = selected; i < entry; i++)
				f.handleKey(Canvas.KEY_POUND, Canvas.DOWN);
		}
	}
	catch (Exception ex)
	{
	}
	}

	/**
	 * Question 0 asks for a code to turn the lock on; any other value is the menu to open once the
	 * code is accepted.
	 */
	public void showDialog(int question) {

		// With lockOn 0, a nonzero question skips the dialog and opens its menu directly.
		if (question != 0 && game.lockOn == 0)
		{
			showMenu(question);
		} else {
			dialog = new Dialog((short) question, game.lockCode, StringTable.get(121), StringTable.get(111), StringTable.get(48));
			Main.instance.alertScreen.setMode((byte) 5);
			pushScreen(Main.instance.alertScreen, -99);
		}
	}

	/**
	 * OK with priority 0 sets the lock, pops the dialog and shows the result. Any other priority
	 * drops the dialog's slot and opens that menu in its place.
	 */
	public void handleDialogAnswer(Command c) {
		if (c.getCommandType() == Command.OK) {
			int priority = c.getPriority();
			if (priority == 0) {
				game.lockOn = 0;
				// lockOn becomes 1 only when the code's first digit is set.
				if (game.lockCode[0] != 0) game.lockOn = 1;

				popAndAlert(game.lockOn == 0 ? StringTable
					.get(89)
					: StringTable.get(4),
					null, 1);
				setMenuText(CODE_LOCK);
			} else {
				screens[screenIndex--] = null;
				showMenu(priority);
			}
		} else {
			popAndAlert(StringTable.get(100), AlertType.WARNING, 1);
		}
	}

	/**
	 * Turning the lock off pops no screen, so the message returns to the options list that is
	 * relabelled next.
	 */
	public void toggleCodeLock() {
		if (game.lockOn != 0) {
			game.lockOn = 0;
			popAndAlert(StringTable.get(89), null, 0);
			setMenuText(CODE_LOCK);
		} else {
			showDialog(0);
		}
	}

	/**
	 * Drops screenCount entries, then shows the message with the new top screen to return to.
	 */
	public void popAndAlert(String s, AlertType type, int screenCount) {
		while (screenCount-- > 0) {
			screens[screenIndex--] = null;
		}

		Main.instance.navigator.showMessage(null, s, (byte) -1, screens[screenIndex], new Command(
			StringTable
			.get(111), Command.BACK, 1));
	}

	public void showPage(int pageNumber) {

		Command nextCommand = new Command(StringTable.get(12), Command.SCREEN, 0);

		// -1 means the next page; the current page's slot is dropped so pages replace each other
		// instead of stacking.
		if (pageNumber == -1) {

			pageNumber = ++pageIndex;
			screens[screenIndex--] = null;

		}
		pageIndex = (byte) pageNumber;
		ItemForm f = new ItemForm(null, Style.FORM_STYLE);
		f.dismissable = true;

		f.addCommand(new Command(StringTable.get(35), Command.BACK, 0));

		if (pageNumber < game.getEntryCount() - 1) {
			f.addCommand(nextCommand);
		}
		f.setCommandListener(this);

		// Page numbers are shown from 1, so index 0 of 5 entries reads 1/5.
		f.setTitle(StringTable.get(HELP_TEXT) + " " + (pageNumber + 1) + "/" + game.getEntryCount());

		game.fillForm(pageNumber, f);

		pushScreen(f, -3);
	}

	public void showAbout() {
		ItemForm f = new ItemForm(StringTable.get(29), Style.TEXT_STYLE);
		Vector v = new Vector();
		v.addElement(BaseScreen.loadImage("icon"));

		v.addElement(Main.instance.getAppProperty("MIDlet-Name") + " V. " + Main.instance.getAppProperty("MIDlet-Version"));
		v.addElement(StringTable.get(103).replace('$',(char)169));
		v.addElement(StringTable.get(13));
		v.addElement("");

		String name = Main.instance.getAppProperty("MIDlet-Name");

		v.addElement(MainMidlet.replaceDollarSign(StringTable.get(112), '$', name));
		v.addElement(StringTable.get(10));
		v.addElement("");


		v.addElement(StringTable.get(39));
		v.addElement("");
		v.addElement(StringTable.get(32));
		v.addElement(StringTable.get(27));
		v.addElement("");
		v.addElement("");
		v.addElement("");
		v.addElement(StringTable.get(8));

		v.addElement(StringTable.get(80));


		v.addElement("");

		v.addElement(StringTable.get(113));


		v.addElement(StringTable.get(107));


		v.addElement("");

		v.addElement(StringTable.get(43));
		v.addElement(StringTable.get(90));

		v.addElement("");


		v.addElement(StringTable.get(24));
		v.addElement(StringTable.get(19));
		v.addElement(StringTable.get(6));

		v.addElement("");
		v.addElement("");
		v.addElement("");
		v.addElement("");
		v.addElement("");
		v.addElement("");


		v.addElement(StringTable.get(2));

		// the first element is an image, so the lines are copied as objects
		Object[] s = new Object[v.size()];
		v.copyInto(s);
		f.appendItem(new InfoItem("", s));
		f.addCommand(new Command(StringTable.get(35), Command.BACK, 0));
		f.setCommandListener(this);
		// Type -4 makes Back reselect the About entry in the main menu.
		pushScreen(f, -4);

	}

	/**
	 * Shows the screen first, then records it and its type flag on top of the stack.
	 */
	public void pushScreen(Displayable d, int flag) {

		Main.instance.navigator.showScreen(d);
	
		screenIndex++;
		screens[screenIndex] = d;
		screenTypes[screenIndex] = (short) flag;
	}

	public void popScreens(int count) {
		// An empty stack rebuilds the main menu instead of popping.
		if (screenIndex < 0) // nothing on the stack, show the main menu
		{
			showMenu(0);
			return;
		}

		while (count-- > 0) {
			screens[screenIndex--] = null;
		}

		// Returning to the help list reselects the entry of the page last viewed.
		if (screenTypes[screenIndex] == 2) {
			selectEntry(pageIndex);
		}

		// Once a game has been started, the first main menu entry keeps string 108, as showMenu
		// uses when gameStarted.
		if ((screenTypes[screenIndex] == 0) && gameStarted) {
			ChoiceScreen choiceScreen = (ChoiceScreen) screens[screenIndex];
			choiceScreen.set(0, StringTable.get(108), null);
		}

		Main.instance.navigator.showScreen(screens[screenIndex]);
	}

	/**
	 * One tick with the normal elapsed time; its wait result is discarded.
	 */
	public void tickOnce() {
		tick(false);
	}
}
