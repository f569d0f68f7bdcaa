import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * Code entry. Question 0 stores the typed digits as the code; any other question asks for the
 * stored code. The answer goes to ScreenController.handleDialogAnswer.
 */
public class Dialog {
    public short question;
    /** the code: one character per digit, zeros after the last */
    public byte[] code;
    public String title, ok, cancel;
    public StringBuffer typed = new StringBuffer();

    public Dialog(short question, byte[] code, String title, String ok, String cancel) {
        this.question = question;
        this.code = code;
        this.title = title;
        this.ok = ok;
        this.cancel = cancel;
    }

    /**
     * @return an OK command whose priority is the question when question 0 stored the code or the
     * typed digits match it, else a CANCEL command
     */
    public Command answer() {
        boolean right = true;
        for (int i = 0; i < code.length; i++) {
            byte digit = i < typed.length() ? (byte) typed.charAt(i) : 0;
            if (question == 0) {
                code[i] = digit;
            } else if (code[i] != digit) {
                right = false;
            }
        }
        return new Command(right ? ok : cancel, right ? Command.OK : Command.CANCEL, question);
    }

    public void keyPressed(int keyCode, int gameAction) {
        if (keyCode >= Canvas.KEY_NUM0 && keyCode <= Canvas.KEY_NUM9) {
            if (typed.length() < code.length) {
                typed.append((char) keyCode);
            }
        } else if (keyCode == Main.clearKey && typed.length() > 0) {
            typed.setLength(typed.length() - 1);
        } else if (keyCode == Main.softKeyLeft) {
            Main.instance.game.handleDialogAnswer(new Command(cancel, Command.CANCEL, question));
        } else if (keyCode == Main.softKeyRight || gameAction == Canvas.FIRE) {
            Main.instance.game.handleDialogAnswer(answer());
        }
    }

    public void paint(Graphics g) {
        g.setColor(0xFFFFFF);
        g.fillRect(0, 0, Main.screenWidth, Main.screenHeight);
        int y = Screen.paintTitle(title, g) + 20;
        Screen.paintSoftKeys(cancel, ok, g);
        int h = Style.title.font.getHeight() + 6;
        g.setColor(0x000000);
        g.drawRect(20, y, Main.screenWidth - 41, h);
        StringBuffer masked = new StringBuffer();
        for (int i = 0; i < typed.length(); i++) {
            masked.append('*');
        }
        g.setFont(Style.title.font);
        g.drawString(masked.toString(), Main.screenWidth / 2, y + 3, Graphics.TOP | Graphics.HCENTER);
    }
}
