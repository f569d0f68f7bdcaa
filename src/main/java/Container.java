import javax.microedition.lcdui.Command;

/**
 * Receives the commands of the items it holds.
 */
public interface Container {
    public void commandAction(Command c, CanvasItem item);
}
