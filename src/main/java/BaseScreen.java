import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Abstract base class for game screens.
 */
public abstract class BaseScreen
{

  /**
   * Filled by loadTable and null until then.
   */
  public short[] table;

  /** The code lock's code, stored with the settings record. */
  public byte[] lockCode = new byte[4];
  public byte lockOn;
  /** Shared random generator. */
  public static final Random sharedRandom = new Random();

  public abstract void start();
  public abstract void setResourcesLoaded(boolean resourcesLoaded);
  public abstract void restart(boolean restartAll);
  public abstract void update();
  public abstract void paint(Graphics graphics);
  public abstract void saveSettings();
  public abstract void keyPressed(int keyCode, Canvas canvas, ScreenController screenController);
  public abstract void keyReleased(int keyCode, Canvas canvas);
  public abstract int getOptionCount();
  public abstract void cycleOption(int entryIndex, ChoiceScreen choiceScreen);
  public abstract String getOptionLabel(int entryIndex);
  public abstract void populateMenu(ChoiceScreen choiceScreen);
  public abstract int getEntryCount();
  public abstract void fillForm(int entryIndex, ItemForm itemForm);
  public abstract void cleanup();

  /**
   * Loads "/name.png" from the application resources; on failure it prints the error and returns
   * null.
   */
  public static final Image loadImage(String name) {
    try {
      return Image.createImage("/"+name+".png");
    } catch (IOException e) {
      System.out.println("ERROR " +name+" "+e.toString());
    }

    return null;
  }

  /**
   * Load the data table from resources.
   * @param count Number of shorts to read
   * @return true if resources failed to load
   */
  public boolean loadTable(int count) {
    this.table = readShorts("/vd", count);
    if (this.table == null) {
      return true;
    }

    return false;
  }

  /**
   * Read short values from resource file.
   * @param resourcePath Path to resource file
   * @param count Number of shorts to read
   * @return Array of short values, or null on error
   */
  public short[] readShorts(String resourcePath, int count) {
    short[] result = new short[count];
    InputStream in = getClass().getResourceAsStream(resourcePath);
    if (in == null) {
      return null;
    }
    DataInputStream dis = new DataInputStream(in);
    try {
      // Reads big-endian shorts; a missing resource, or a stream that ends before count values
      // (EOFException), yields null.
      for (int i = 0; i < count; i++) {
        result[i] = dis.readShort();
      }
      return result;
    } catch (IOException e) {
      return null;
    } finally {
      try {
        dis.close();
      } catch (IOException e) {
      }
    }
  }

  /**
   * Populate a ChoiceScreen with a label for each option.
   */
  public void addOptions(ChoiceScreen choiceScreen) {
    // Labels are added in index order, 0 to getOptionCount()-1.
    for (int i = 0; i < getOptionCount(); i++) {
      choiceScreen.append(getOptionLabel(i), null);
    }
  }
}
