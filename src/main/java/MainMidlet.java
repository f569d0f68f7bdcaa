/*
 * Runs the game's non-game screens: a language list, an SMS invite form, two link screens, a
 * continue/close confirmation, a progress form and message forms, all shown through one Display.
 * showScreenForState and showMessage build a form, set the byte state and then call showScreen.
 * commandAction reads that state to decide what an incoming command means. initCommands has to run
 * first, because showProgress uses progressBar and showMessage's short form uses backCommand.
 * Message forms store pendingAction and returnScreen, so the next command either reopens a saved
 * screen or builds the screen for the stored state.
 */
import java.io.DataInputStream;

import javax.microedition.io.Connector;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class MainMidlet implements CommandListener {

    /**
     * Every screen is made current through this display in showScreen.
     */
    public Display display;
    /** List of languages to select */
    public static String languageNames[] = {"English", "Espanõl", "Deutsch", "Français", "Italiano", "Português"};
    public static String languageCodes[] = {"en", "es", "de", "fr", "it", "pt"};
    private TextInput inputBox;
    public Command backCommand, hideCommand, continueCommand, closeCommand;
    public ItemForm progressScreen = null;
    public TextField progressBar = null;
    /**
     * Set by the constructor, so it holds the most recently constructed instance.
     */
    public static MainMidlet instance;
    /** Current screen state */
    public byte state = 0;
    public ItemForm confirmScreen;
    /**
     * State whose screen is built after a message is dismissed; -1 means go back to returnScreen
     * instead.
     */
    private byte pendingAction;
    private Displayable returnScreen = null;

    public MainMidlet(Display d) {
        display = d;
        instance = this;
    }

    // shows the given screen; canvas screens are shown through the alert screen
    public void showScreen(Displayable d) {
        // A Screen gets showNotify and one paint onto a throwaway 1x1 image before display. It is
        // then wrapped in the alert screen in mode 7, and the alert screen is what becomes
        // current.
        if (d instanceof Screen) {
            Graphics g = Image.createImage(1, 1).getGraphics();
            ((Screen) d).showNotify();
            ((Screen) d).paint(g);
            Main.instance.alertScreen.setMode((byte) 7);
            Main.instance.alertScreen.screen = (Screen) d;
            
            d = Main.instance.alertScreen;
        }
        // Alert screens unsuspend the game and move pause state 0 to -1. Any other displayable
        // suspends the game and sets pause state 0, except while state is 22 or 23.
        if (d instanceof AlertScreen) {
            if (Main.instance.game != null) {
                Main.instance.game.suspended = false;
                if (Main.pauseState == 0) {
                    Main.setPauseState((byte) -1);
                }
            }
        } else {
            Main.instance.game.suspended = true;
            if (state != 23 && state != 22) {
                Main.setPauseState((byte) 0);
            }
        }

        display.setCurrent(d);
    }

    public void showProgress(String message, int value) {
        // State -1 matches none of the specific branches, so a command on the progress form
        // reaches the final branch, where only backCommand is acted on.
        state = -1;
        progressBar.setLabel(message);
        progressBar.setValue(value);
        showScreen(progressScreen);
    }

    public void commandAction(Command c, Displayable d) {
        // The exit command is recognised by comparing its label text, because it is created inline
        // in showScreenForState. Any other command counts as a selection from the list.
        if (state == 23) {
            // Change language
            if (c.getLabel().equals(StringTable.get(75))) {
                // exit
                Main.instance.cleanup();
                Main.instance.notifyDestroyed();
            } else {
                try {
                    // An exception while reloading is only printed, so initCommands and the menu
                    // still run after a failed load.
                    Main.instance.languageIndex = ((ChoiceScreen) d).getSelectedIndex();
                    Main.reloadLanguage(true);
                    StringTable.load(new DataInputStream(this.getClass().getResourceAsStream("/" + languageCodes[Main.instance.languageIndex] + ".loc")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Commands are rebuilt so that their labels come from the newly loaded string
                // table.
                initCommands();           
                Main.instance.game.showMenu(0);
            }
        } else if (state == 25 || state == 26) {
            // State 25 opens the video URL property and state 26 the magics URL. If
            // platformRequest returns true the MIDlet is destroyed. Otherwise, or on an exception,
            // the ITEM case falls through to BACK and menu 1 is shown.
            switch (c.getCommandType()) {
            case Command.ITEM:

                String url;
                if (state == 25) {
                    url = Main.instance.getAppProperty("txl-video-url");
                } else {
                    url = Main.instance.getAppProperty("txl-magics-url");
                }

                try {
                    if (Main.instance.platformRequest(url)) {
                        Main.instance.notifyDestroyed();
                    }
                } catch (Exception e) {
                }
                // fall through
            case Command.BACK:
                Main.instance.game.showMenu(1);
                break;
            }
        } else if (state == 24) {
            switch (c.getCommandType()) {
            case Command.ITEM:
                // Starting from "" means null content reaches checkNumber as an empty string.
                String phoneNumber = "";
                if (inputBox.getContent() != null) {
                    phoneNumber = (Main.normalizeNumber(inputBox.getContent()));
                }
                phoneNumber = phoneNumber.trim();
                // null when the number is valid, otherwise the error text
                String numberError = Main.checkNumber(phoneNumber, 1);
                if (numberError == null) {
                    // The progress screen shows label 62 and value 40 before the send starts.
                    showProgress(StringTable.get(62), 40);
                    // Stays null when Connector.open throws, so the finally block closes only a
                    // connection that was actually opened.
                    MessageConnection conn = null;

                    try {
                        // The message text is string 1, a space, then the txl-invite-url property.
                        conn = (MessageConnection) Connector.open("sms://" + phoneNumber);
                        TextMessage msg = (TextMessage) conn.newMessage("text");
                        msg.setPayloadText(StringTable.get(1) + " " + Main.instance.getAppProperty("txl-invite-url"));
 
                        conn.send(msg);
                        // Success and failure both pass state 24 to showMessage, so dismissing the
                        // message builds a new invite form with an empty input.
                        showMessage(StringTable.get(118), StringTable.get(9), (byte) 24, d);
                    } catch (IllegalArgumentException ex) {
                        showMessage(StringTable.get(118), StringTable.get(76),
                                (byte) 24, d);
                    } catch (Exception ex) {
                        showMessage(StringTable.get(118), StringTable.get(76),
                                (byte) 24, d);
                    } finally {
                        //close connections 
                        try {
                            if (conn != null) {
                                conn.close();
                            }
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                } else {
                    // The error text from checkNumber is prefixed with the input's label.
                    String alertMessage = inputBox.getLabel() + " "
                            + numberError;
                    showMessage(StringTable.get(118), alertMessage, (byte) 24, d);
                }
                break;
            case Command.BACK:
                Main.instance.game.showMenu(1);
                break;
            }
        } else if (state == 22) {
            // Close ends the app; Continue opens the main menu.
            if (c == closeCommand) {
                Main.instance.cleanup();
                Main.instance.notifyDestroyed();
            } else {
                Main.instance.game.showMenu(0);
            }
        } else if (state == 12) {
            if (pendingAction == -1) {
                // With no returnScreen saved, the command leaves the current screen as it is.
                if (returnScreen != null) {
                    showScreen(returnScreen);
                }
            } else {
                showScreenForState(pendingAction);
            }
        } else {

            // Any command not covered by an earlier state branch does something only if it is
            // backCommand.
            if (c == backCommand) {
                handleBack();
            }
        }
    }

    /**
     * Must run before showProgress, which uses progressBar, and after a language change so the
     * labels follow StringTable.
     */
    public void initCommands() {
        // Commands
        ChoiceScreen.selectCommand = new Command(StringTable.get(91), Command.ITEM, 10);
        backCommand = new Command(StringTable.get(35), Command.BACK, 1);
        hideCommand = new Command(StringTable.get(16), Command.BACK, 3);
        continueCommand = new Command(StringTable.get(56), Command.ITEM, 1);
        closeCommand = new Command(StringTable.get(117), Command.BACK, 1);

        progressBar = new TextField(StringTable.get(62), false, 10, 5);
        // Each call builds a new progress form and bar, replacing the previous ones.
        progressScreen = new ItemForm(StringTable.get(62), Style.title);
        progressScreen.setCommandListener(this);
        progressScreen.appendItem(progressBar);
        progressScreen.addCommand(hideCommand);

    }

    public void showMessage(String title, String message, byte state, Displayable screen) {
        // Uses backCommand as the OK command, which is null until initCommands has run.
        showMessage(title, message, state, screen, backCommand);
    }

    public void showMessage(String title, String message, byte state, Displayable screen, Command okCommand) {
        ItemForm msgScreen;
        // A null title gives an untitled form without the title style.
        if (title == null) {
            msgScreen = new ItemForm("");
        } else {
            msgScreen = new ItemForm(title, Style.title);
        }
        msgScreen.setCommandListener(this);
        msgScreen.addCommand(okCommand);
        msgScreen.appendText(message, Style.body);
        // Stored before showScreen, so the command from this form is handled by the state 12
        // branch.
        pendingAction = state;
        returnScreen = screen;
        this.state = 12;
        showScreen(msgScreen);
    }

    public void showScreenForState(byte value) {
        switch (value) {
            case 22: {
                confirmScreen = new ItemForm("", Style.title);
                confirmScreen.setCommandListener(this);
                confirmScreen.appendText(StringTable.get(57));
                confirmScreen.addCommand(continueCommand);
                confirmScreen.addCommand(closeCommand);
                // The state is set before showScreen, because showScreen checks for 22 and 23 to
                // leave the pause state alone.
                this.state = value;
                showScreen(confirmScreen);
                break;
            }
            case 23: {
                ChoiceScreen langSelector;
                // Screens 128 pixels wide or narrower get a titled, styled list; wider screens get
                // an untitled one.
                if (Main.screenWidth <= 128) {
                    langSelector = new ChoiceScreen(StringTable.get(49), Choice.IMPLICIT, Style.CHOICE_STYLE);
                } else {
                    langSelector = new ChoiceScreen("", Choice.IMPLICIT);
                }
                langSelector.setCommandListener(this);
                for (int i = 0; i < languageNames.length; i++) {
                    langSelector.append(languageNames[i], null);
                }
                // The exit command is made here and matched later by its label in commandAction.
                langSelector.addCommand(new Command(StringTable.get(75), Command.BACK, 3));
                state = value;
                showScreen(langSelector);
                break;
            }
            case 24: {
                // A new TextInput is made on every visit. commandAction reads the inputBox field
                // when the ITEM command arrives.
                inputBox = new TextInput(StringTable.get(53), "", 20, 2, Style.body);
                ItemForm inputScreen = new ItemForm(StringTable.get(118), Style.title);
                // Screens wider than 290 pixels get an extra blank line above the input.
                if (Main.screenWidth > 290) {
                    inputScreen.appendText("", Style.body);
                }
                inputScreen.appendItem(inputBox);
                String appName = Main.instance.getAppProperty("MIDlet-Name");
                String invitePrompt = StringTable.get(106) + " " + appName;

                String operatorName = Main.instance.getAppProperty("txl-operator");
                if (operatorName != null) {
                    String temp = StringTable.get(110);
                    // Only the first '$' is replaced: "Call $ now" with operator "X" becomes "Call
                    // X now". If there is no '$', the text is appended unchanged.
                    int dollarPos = temp.indexOf('$');
                    if (dollarPos >= 0) {
                        temp = temp.substring(0, dollarPos) + operatorName + temp.substring(dollarPos + 1, temp.length());
                    }
                    invitePrompt += " " + temp;
                }
                inputScreen.appendText("", Style.smallText);
                inputScreen.appendText("", Style.smallText);
                inputScreen.appendText(invitePrompt, Style.smallText);

                inputScreen.addCommand(new Command(StringTable.get(17), Command.ITEM, 1));
                inputScreen.addCommand(new Command(StringTable.get(35), Command.BACK, 1));
                inputScreen.setCommandListener(this);
                state = 24;
                showScreen(inputScreen);
                break;
            }
            case 25:
            case 26: {
                ItemForm magicScreen;
                String appName = Main.instance.getAppProperty("MIDlet-Name");
                String title;
                // Value 26 uses title 70 and string 109 as its first paragraph. Value 25 uses
                // title 105 and string 81 with the app name substituted.
                if (value == 26) {
                    title = StringTable.get(70);
                } else {
                    title = StringTable.get(105);
                }

                magicScreen = new ItemForm(title, Style.title);
                if (value == 25) {
                    magicScreen.appendText(replaceDollarSign(StringTable.get(81), '$', appName));
                } else {
                    magicScreen.appendText(StringTable.get(109));
                }
                magicScreen.appendText("");
                magicScreen.appendText(replaceDollarSign(StringTable.get(25), '$', appName));
                magicScreen.addCommand(new Command(StringTable.get(111), Command.ITEM, 1));
                magicScreen.addCommand(new Command(StringTable.get(35), Command.BACK, 1));
                magicScreen.setCommandListener(this);
                state = value;
                showScreen(magicScreen);
                break;
            }

        }
    }

    /**
     * Reached only from the final branch of commandAction, for backCommand.
     */
    public void handleBack() {
    }

    /**
     * Replaces only the first '$' in text with sub. For example, "Get $!" with "App" gives "Get
     * App!". When '$' is the last character, the tail stays empty. Text without '$' is returned as
     * is.
     */
    public static String replaceDollarSign(String text, char which, String sub) {
        int dollarPos = text.indexOf('$');
        if (dollarPos >= 0) {
            String last = "";
            if (dollarPos < text.length() - 1) {
                last = text.substring(dollarPos + 1, text.length());
            }
            text = text.substring(0, dollarPos) + sub + last;
        }
        return text;
    }
}
