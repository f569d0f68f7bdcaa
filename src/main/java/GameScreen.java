import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * Screen that animates four slots and a moving position through phases 1 to 5; a press of 0
 * advances or ends the round.
 */
public class GameScreen extends BaseScreen
{

  // === Constants ===

  // Delay options in milliseconds: 1.0s, 1.4s, 1.8s, 2.2s
  private static final short[] delays = new short[] { 1000, 1400, 1800, 2200 };

  // Minimum key hold time options in milliseconds: 0.3s, 0.4s, 0.5s, 0.6s
  private static final short[] holdTimes = new short[] { 300, 400, 500, 600 };

  // Distance options in milliseconds: 2s, 3s, 4s, 6s, 8s, 10s
  private static final short[] distances = new short[] { 2000, 3000, 4000, 6000, 8000, 10000 };

  // Timeout options in milliseconds: 1s, 2s, 3s
  private static final short[] timeouts = new short[] { 1000, 2000, 3000 };

  // === Runtime State ===

  private int phase;         // Current game phase (incremented via advancePhase)
  private int selection;     // Slot picked in phase 1, toggled by long presses

  private boolean flip = true;  // Toggled by long presses outside phase 1

  // Configuration values for each menu option
  public byte delay;     // Index into delays (0-3)
  public byte holdTime;  // Index into holdTimes (0-3)
  public byte distance;  // Index into distances (0-5)
  public byte timeout;   // Index into timeouts (0-2)

  public int leftImageWidth;
  public int topHeight;
  public int barWidth;
  public int halfCellWidth;
  public int cellHeight;
  public int cellWidth;
  public int cellOffset;
  public int rowHeight;
  public int segmentWidth;

  public Image[] middleImages;
  public Image endImage;
  public Image cornerImage;
  public Image[] floorImages;
  public Image sideImage;
  public Image wallImage;
  public Image shadowImage;

  public boolean active = true;
  public boolean paused = false;

  /**
   * Bounds and step of the position in slotStates[4]; waitTicks counts back-and-forth steps left
   * at a bound.
   */
  public short minPos;
  public short maxPos;
  public short direction;
  public short waitTicks;

  public byte[] slotStates = new byte[5];  // Slot states; 8..15 animate, 16 is empty, index 4 is the moving position
  public byte[] slotFlags  = new byte[8];  // Pairs of wall image cell coordinates per slot; negative means hidden
  // Countdown timers; 32000 means stopped
  public short[] timers = new short[7];

  /**
   * Integer.MIN_VALUE means no key pending; lastAction uses it for no action.
   */
  public int pendingKey = Integer.MIN_VALUE;
  public int lastKey;
  public int lastAction;
  public long pressTime;
  private Image topImage;
  private Image leftImage, rightImage, bottomImage;

  public Random random = new Random();

  /**
   * Initialize the main game screen.
   * Quits the application if the data table cannot be loaded.
   */
  public void start() {
    // loadTable returns true on failure, so the application quits when the 59 entries cannot be
    // read.
    if (loadTable(59)) {
      Main.instance.notifyDestroyed();
      return;
    }

    phase = 1;
    loadSettings();

    // Initialize all wall slots to "hidden" (-1)
    for (int i = 8; --i>=0;) {
      this.slotFlags[i] = -1;
    }

    // The position starts at 10, and timers[6] is stopped so phase 1 may start an animation at
    // once.
    this.slotStates[4] = 10;
    timers[6] = 32000;
  }

  /**
   * When true: loads the images unless they are already loaded.
   * When false: releases the images.
   */
  public void setResourcesLoaded(boolean value) {
    if (value) {
      // topImage serves as the loaded flag, so repeated calls do not reload.
      if (topImage != null) {
        return;
      }

      topImage = loadImage("t");
      leftImage = loadImage("l");
      rightImage = loadImage("r");
      bottomImage = loadImage("b");

      middleImages =  new Image[3];
      floorImages  = new Image[4];

      int i = floorImages.length;
      while (--i >= 0) {
        // Slots 0..3 become empty (16) whenever images load; slot 4 is untouched.
        this.slotStates[i] = 16;
        floorImages[i] = loadImage("f"+i);
        if (i <= 2) {
          middleImages[i] = loadImage("m"+i);
        }
      }

      endImage = loadImage("e");
      sideImage = loadImage("s");
      shadowImage  = loadImage("sf");

      cornerImage  = loadImage("c1");

      wallImage  = loadImage("w");

      barWidth = middleImages[0].getWidth();

      // Sheets are cut into grids: end image 2 by 10, floor 4 frames wide, wall 9 by 7.
      halfCellWidth = endImage.getWidth()/2;
      cellHeight = endImage.getHeight()/10;

      segmentWidth  = floorImages[0].getWidth()/4;

      rowHeight = wallImage.getHeight()/7;
      cellWidth  = wallImage.getWidth()/9;
      cellOffset = 1+cellWidth/2;


    } else {

      // paint dereferences these without checks, so it must not run until images are reloaded.
      topImage = null;
      leftImage = null;
      rightImage = null;
      bottomImage = null;
      middleImages = null;
      floorImages  = null;
      endImage = null;
      sideImage  = null;
      shadowImage  = null;
      cornerImage = null;

      wallImage = null;
    }
  }

  /**
   * Handle key press events.
   * Only the 0 and * keys are recorded; other keys are ignored.
   */
  public void keyPressed(int keycode, Canvas canvas, ScreenController controller)
  {
    switch (keycode) {
      // Falls through so both 0 and * record pendingKey and pressTime.
      case Canvas.KEY_NUM0: {
        if (this.phase == 1) {
          this.selection = 0;
          // In phase 1 the pick starts at slot 3 when the position has left 10 and is waiting, at
          // 0 or moving down. A long press then toggles 0 to 1 or 3 to 2.
          if (this.slotStates[4] != 10 && (this.waitTicks > 0 || this.slotStates[4] == 0 || direction == -1)) {
            this.selection = 3;
          }
        }
      }
      case Canvas.KEY_STAR:break;
      default:return;
    }

    this.pendingKey = keycode;
    this.pressTime = System.currentTimeMillis();
  }

  /**
   * Handle key release events.
   * A long enough press of 0 toggles the selection and wakes waiting threads.
   */
  public void keyReleased(int keycode, Canvas canvas) {
    // Only the release of the recorded key counts; Integer.MIN_VALUE then marks no key pending.
    if (this.pendingKey != keycode) {
      return;
    }
    this.pendingKey = Integer.MIN_VALUE;

    if (keycode == Canvas.KEY_NUM0) {
      // A long press lasts at least holdTimes[holdTime] ms, e.g. 500 ms at holdTime 2.
      if (System.currentTimeMillis()-this.pressTime >= holdTimes[this.holdTime]) {

        if (this.phase == 1) {
          this.selection = this.selection ^ 1;
        } else if (this.flip) {
          this.flip = false;
        } else if (this.lastKey == Canvas.KEY_STAR) {
          this.flip = true;
        }
      }

      // Every release of 0, long or short, is reported to update() and wakes a thread waiting on
      // this object.
      this.lastAction = Canvas.KEY_NUM0;
      synchronized (this) {
        notify();
      }
    }

    this.lastKey = keycode;
  }

  /**
   * Draws the width by height area of image starting at (imageX, imageY) with its top left at (x,
   * y), then restores the full clip. Draw exceptions are dropped, so a null
   * image draws nothing.
   */
  public void drawClipped(Graphics g, int x, int y, Image image, int imageX, int imageY, int width, int height) {

    g.setClip(x, y, width, height);
    try {
      g.drawImage(image, x-imageX, y-imageY, Graphics.TOP | Graphics.LEFT);
    } catch (Exception ignore) {}

    g.setClip(0, 0, Main.screenWidth, Main.screenHeight);
  }

  public void paint(Graphics g) {

    g.setClip(0, 0, Main.screenWidth, Main.screenHeight);

    int y;
    g.drawImage(topImage, 0, y = 0, Graphics.TOP | Graphics.LEFT);
    g.drawImage(leftImage,  0, y += topImage.getHeight(),   Graphics.TOP | Graphics.LEFT);

    this.leftImageWidth = leftImage.getWidth();
    this.topHeight = y;

    g.drawImage(rightImage,  Main.screenWidth-rightImage.getWidth(), y,   Graphics.TOP | Graphics.LEFT);

    y += rightImage.getHeight();
    g.drawImage(bottomImage, 0, y, Graphics.TOP | Graphics.LEFT);

    int s = 0;

    short left = 0;
    short right = 0;

    int i = 4;
    while (--i >= 0) {
      // table[8] and table[9] trim the bar's edges while slot 0 or 3 is animating or empty. They
      // stay 0 unless at least one slot shows a floor frame.
      if (this.slotStates[i] < 8) {

        ++s;

        if (this.slotStates[0] >= 8) {
          left = this.table[8];
        }

        if (this.slotStates[3] >= 8) {
          right = this.table[9];
        }

      }
    }

    // s counts slots showing a floor frame. s>2 is tested first so middleImages is never indexed
    // past 2.
    if (s > 2 || middleImages[s] == null) {
      s = 2;
    }

    final boolean hasBlock = (left|right) != 0;

    if (hasBlock) {
      // When an edge is trimmed, middleImages[0] is drawn full width behind the trimmed strip.
      g.drawImage(middleImages[0],leftImageWidth,topHeight, Graphics.TOP | Graphics.LEFT);
    }

    drawClipped(g, leftImageWidth+left, topHeight, middleImages[s], left, 0, this.barWidth-left-right, Main.screenHeight);
    try {
      g.drawImage(shadowImage,  this.table[6], this.table[7], Graphics.TOP | Graphics.LEFT);
    } catch (Exception e) {
    }

    int t = 0;
    for (int j=0; j<4; j++) {

      int slot = this.slotStates[j];

      int wt = j<<1;
      if (this.slotFlags[wt] >= 0) {
        // Each slot owns eight table entries from 10+8*j, and its wall position is the last two.
        // Even slots draw from half a cell further right than odd slots: with cellWidth 20,
        // cellOffset is 11 and even slots shift by 10.
        drawClipped(g, this.table[18+t-2], this.table[18+t-1], wallImage, (this.slotFlags[wt])*cellWidth+(cellOffset-1)*((j&1)^1), this.slotFlags[wt+1]*rowHeight, cellOffset, rowHeight);
      }

      if (slot < 8) {

        // The corner image has four columns, one per slot.
        int i2 = cornerImage.getWidth()/4;
        drawClipped(g, this.table[10+t], this.table[11+t], cornerImage, i2*j, 0, i2, 128);

        // The floor image holds four frames per row, and state&3 picks the column.
        int sx = (slot&3)*this.segmentWidth;

        int offY = 0;
        int ofsy = 0;
        // States 4..7 use the second floor row, with source y table[4] and destination shifted by
        // table[5].
        if (slot >= 4) {
          ofsy = this.table[4];
          offY = this.table[5];
        }

        drawClipped(g, this.table[12+t], this.table[13+t]+offY, floorImages[j], sx, ofsy, this.segmentWidth, this.table[4]);

      } else if (slot != 16) {
        // side
        try {
          // Side frames 8..15 read consecutive table entries from 42. A frame's source width is
          // the next frame's start minus its own, so frame 15 reads indexes 56, 57 and 58, the
          // last of the 59 loaded in start().
          int ofs = 42+(slot-8)*2;
          drawClipped(g, this.table[14+t]+this.table[ofs+1], this.table[15+t], sideImage, this.table[ofs+0], 0, this.table[ofs+2]-this.table[ofs+0], Main.screenHeight);
        } catch (Exception e) {}
      }

      t += 8;
    }


    // moving position
    int wt = this.slotStates[4];
    // endImage is a 2 by 10 grid, so position 12 draws column 1, row 2. Positions 0..19 cover
    // phase 1's range 0..10 and the later 12..19.
    drawClipped(g, this.table[2], this.table[3], endImage,
        halfCellWidth*(wt/10), cellHeight*(wt%10), halfCellWidth,cellHeight);

  }

  // === Utility Methods ===

  /**
   * Start a new round.
   * Calls {@link #resetGame()}.
   */
  public void restart(boolean restartAll) {
    resetGame();
  }

  /**
   * Reset the movement state and return to phase 1.
   */
  public void resetGame() {

    this.waitTicks = 0;

    this.minPos = 0;
    this.maxPos = 10;

    this.direction = 1;
    // A position at or above 10, such as one left in 12..19, moves down toward 0.
    if (this.slotStates[4] >= this.maxPos) {
      this.direction = -1;
    }

    this.timers[4] = 1000;

    clearTimer(5);

    this.phase = 1;
  }

  /**
   * Shuffle lane timing offsets based on random selection.
   * Used to vary animation patterns each round.
   */
  public void shuffleTimers() {

    short[] offsets = new short[] { 0, 200, 400, 600 };
    
    // Offsets are ascending 2 times in 5, reversed 2 in 5 and randomly swapped 1 in 5.
    switch (randomInt(5)) {
      case 2:
      case 3:
        offsets = new short[] {600, 400, 200, 0};
        break;
      case 4:
        for (int i = 4; --i >= 0;) {
          int idx = randomInt(4);
          short temp = offsets[i];
          offsets[i] = offsets[idx];
          offsets[idx] = temp;
        }
        break;
    }

    for (int i=3; i>=0; i--) {
      // Slots mid-animation (8..15) keep their timers.
      if (this.slotStates[i] >= 8 && this.slotStates[i] < 16) {
        continue;
      }

      this.timers[i] = offsets[i];
    }
  }

  public void initSlot(int slot) {

    int t = slot<<1;

    // The wall starts at column 8, the right-most of 9, in a random row 0..6.
    this.slotFlags[t] = 8;
    this.slotFlags[t+1] = (byte) randomInt(7);
  }

  /**
   * Advance to the next game phase.
   * Phases 4 and 5 end the round and reset the game.
   */
  public void advancePhase() {

    // Consumes the 0 press so update() acts on it once.
    this.lastAction = Integer.MIN_VALUE;

    switch (this.phase) {
      case 0: {
        break;
      }
      case 1: {

        this.waitTicks = 0;

        this.minPos = 12;
        this.maxPos = 19;

        this.direction = -1;
        if (this.slotStates[4] < this.maxPos) {
          this.direction = 1;
        }

        shuffleTimers();

        // Armed only while flip is true; otherwise phase 2 lasts until a 0 press, which ends the
        // round.
        if (this.flip) {
          // Distance plus 0..499 ms jitter, at most 10499, within short range.
          this.timers[5] = (short)(distances[this.distance]+randomInt(500));
        }
        break;
      }
      case 2: {
        this.timers[5] = (short)(timeouts[this.timeout]+randomInt(500));
        break;
      }
      case 3: {
        // selection is 0..3 from the key handlers, so it names one of the four slots.
        this.slotStates[this.selection] = 8;
        this.timers[this.selection] = (short)(120+randomInt(80));
        initSlot(this.selection);

        break;
      }
      case 4:

      case 5: {

        // Slot 0 gets state 7 for 130 ms, or slot 1 when slot 0 is animating or empty.
        if (this.flip) {

          int t = 0;
          if (this.slotStates[t] >= 8) {
            t++;
          }

          this.slotStates[t] = 7;
          this.timers[t] = 130;
        }

        // Zero lets the next updateTimers stop timers[6], lifting the cooldown.
        this.timers[6] = 0;

        // resetGame sets phase 1, so the increment below is skipped.
        resetGame();
        return;
      }
    }

    this.phase++;
  }

  /**
   * Move the position in slot 4 one step in the current direction.
   * Handles wait ticks and direction reversal at boundaries.
   * Returns the wait time before next movement.
   */
  public short moveStep() {

    short wt = 50;
    this.slotStates[4] += this.direction;

    // After a bound, the position steps back and forth by one every 100 ms for waitTicks steps. At
    // minPos with delay 1 that is 1400/100 = 14 steps.
    if (this.waitTicks > 0) {
      this.waitTicks--;
      this.direction = (short) -this.direction;
      wt = 100;
    } else if (this.slotStates[4] == this.minPos) {
      this.direction = 1;
      this.waitTicks = (short)(delays[delay]/100);
    } else if (this.slotStates[4] == this.maxPos) {
      this.direction = -1;
      // Pause at maxPos is the chosen delay in phase 1 and 4000 ms otherwise.
      wt = 4000;

      if (this.phase == 1) {
        wt = delays[delay];
      }
    }

    return wt;
  }

  /**
   * Update all timers and state transitions.
   * Returns the smallest remaining timer value.
   */
  public int updateTimers(int tick) {
    short tim = 2000;

    int t = 7;
    while (--t >= 0) {
      if (this.timers[t] != 32000) {
        // Stopped timers (32000) never count down; the compound assignment narrows back to short.
        this.timers[t] -= tick;
      }
    }

    // timers[6] is a cooldown: phase 1 starts a slot animation only while it is stopped.
    if (this.timers[6] <= 0) {
      clearTimer(6);
    }


    for (int i=0; i<4; i++) {

      // A slot timer fires within 5 ms of zero and rearms to 80..129 ms unless a branch sets its
      // own.
      if (this.timers[i] <= 5) {
        this.timers[i] = (short)(80+randomInt(50));

        switch (this.phase) {
          case 1: {
            if (this.slotStates[i] == 16) {
              break;
            }

            // Animating states count up every 120..199 ms; after 15 the slot becomes 16, empty.
            if (this.slotStates[i] >= 8) {
              this.slotStates[i]++;
              this.timers[i] = (short)(120+randomInt(80));
            } else if (this.timers[6] == 32000 && randomInt(6) == 0) {
              this.slotStates[i] = 8;
              this.timers[i] = (short)(120+randomInt(80));
              initSlot(i);
              this.timers[6] = 150;
            } else {
              this.slotStates[i] = (byte)randomInt(4);
            }

            break;
          }
          case 2: {

            // Phase 2 refills empty slots with state 1 and hides their walls.
            if (this.slotStates[i] == 16) {
              this.slotStates[i] = 1;
              this.slotFlags[i << 1] = -1;
            }
            else if (this.slotStates[i] >= 8) {
              this.slotStates[i]++;
              this.timers[i] = 120;
            } else  {
              this.slotStates[i] = (byte)randomInt(4);
            }

            break;
          }
          case 3: {
            
            // Phase 3 shows only states 4..7, the second floor row.
            this.slotStates[i] = (byte)(4+randomInt(4));
            break;
          }
          case 4: {
            if (this.slotStates[i] == 16) {
              break;
            }

            if (this.slotStates[i] >= 8) {
              this.slotStates[i]++;

              // The first slot to finish animating in phase 4 moves the game to phase 5.
              if (this.slotStates[i] == 16) {
                this.phase++;
              }

              this.timers[i] = (short)(120+randomInt(80));
            } else {
              this.slotStates[i] = (byte)randomInt(8);
            }

            break;
          }
          case 5: {

            if (this.slotStates[i] == 16) {
              break;
            }

            this.slotStates[i] = (byte)randomInt(4);

            break;
          }
        }
      }

      // tim starts at 2000, so the result never exceeds 2000; timers[5] and timers[6] are not
      // counted.
      if (tim > this.timers[i]) {
        tim = this.timers[i];
      }
    }

    int i = 8;
    while (--i >= 0) {

      int max = 9;
      if ((i & 1) != 0) {
        max = 7;
      }

      // Visible wall coordinates drift: r in 0..16 moves them 7 times in 17, up for 14..16 and
      // down for 10..13. Rows stay in 0..6. Columns stay below 9 but may fall to -1, which hides
      // that slot's wall for good.
      if (this.slotFlags[i] >= 0) {
        int r = randomInt(17);
        if (r > 9) {
          this.slotFlags[i] += r > 13 ? 1 : -1;
          if (max == 7 && this.slotFlags[i] < 0) {
            this.slotFlags[i] = 0;
          }

          if (this.slotFlags[i] >= max) {
            this.slotFlags[i]--;
          }
        }
      }
    }


    if (this.timers[4] <= 5) {
      this.timers[4] = moveStep();
    }

    if (tim > this.timers[4]) {
      tim = this.timers[4];
    }

    // Cleared before advancePhase because phases 1 and 2 arm a new timers[5] there; clearing
    // afterwards would stop it.
    if (this.timers[5] <= 5) {
      clearTimer(5);
      advancePhase();
    }

    return tim;
  }

  /**
   * Main game loop update.
   */
  public void update() {

    if (this.lastAction == Canvas.KEY_NUM0) {
      // A 0 press advances in phase 1, or in phases 3 and 4 while flip is false. Any other press
      // ends the round through phase 5.
      if (this.phase == 1 || !this.flip && this.phase != 2) {
        this.advancePhase();
      }
      else {
        this.phase = 5;
        this.advancePhase();
      }
    }

    updateTimers(60);
  }

  /**
   * Load settings from RecordStore.
   * Returns true if the settings record could not be read.
   */
  public boolean loadSettings() {

    boolean failed = false;
    RecordStore rs = null;

    // 40 unpacks to delay 0, holdTime 2 and distance 1; timeout and lockOn are 0.
    byte[] data = new byte[] {40,0}; // defaults used when no valid record exists
    this.lockCode[0] = 0;

    try {
      try {
        rs = RecordStore.openRecordStore("cfg", false);

        data = rs.getRecord(1);

        // Only a 6-byte record is used. Any other length falls back to defaults while
        // lockCode[1..3] keep their values.
        if (data.length == 6) {
          this.lockCode[0] = data[2];
          this.lockCode[1] = data[3];
          this.lockCode[2] = data[4];
          this.lockCode[3] = data[5];
        } else {
          data = new byte[] {40,0};
        }
      } finally {
        if (rs != null) {
          rs.closeRecordStore();
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
      failed = true;
    }

    try {
      // Byte 0 packs delay in bits 0-1, holdTime in 2-4 and distance in 5-7. Byte 1 holds timeout
      // in bits 0-1 and lockOn in bit 2, the layout saveSettings writes.
      this.delay = (byte)(data[0]&3);
      this.holdTime = (byte)(data[0]>>2&7);
      this.distance = (byte)(data[0]>>5&7);

      this.timeout = (byte)(data[1]&3);
      this.lockOn = (byte)(data[1]>>2&1);

    } catch (Exception e) {
      e.printStackTrace();
    }

    return failed;
  }

  /**
   * Save settings to RecordStore.
   * Packs all settings into a byte array and writes to persistent storage.
   */
  public void saveSettings() {
    System.out.println("savee");

    byte[] record = new byte[6];
    record[0] = (byte) ((this.delay | this.holdTime<<2 | this.distance<<5)&255);
    record[1] = (byte) ((this.timeout | this.lockOn<<2)&255);
    record[2] = this.lockCode[0];
    record[3] = this.lockCode[1];
    record[4] = this.lockCode[2];
    record[5] = this.lockCode[3];

    try {
      RecordStore rs = RecordStore.openRecordStore("cfg", true);
      try {

        // Record IDs start at 1, so an empty store gets a placeholder that makes setRecord(1)
        // valid.
        if (rs.getNumRecords() < 1) {
          rs.addRecord(null, 0, 0);
        }

        rs.setRecord(1, record, 0, record.length);
      } finally {
        rs.closeRecordStore();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }

  }

  /**
   * Generate a random integer between 0 and max-1.
   */
  public int randomInt(int max) {
    // Clearing the sign bit keeps the result in 0..max-1; max must be positive.
    return (this.random.nextInt() & Integer.MAX_VALUE) % max;
  }

  /**
   * Stop a timer by setting it to 32000, which is never counted down.
   */
  public void clearTimer(int idx) {
    this.timers[idx] = 32000;
  }

   /**
    * Five entries, matching getEntryCount and the keys 0..4 in fillForm.
    */
   public void populateMenu(ChoiceScreen menu) {
    menu.append(StringTable.get(3), null);
    menu.append(StringTable.get(55), null);
    menu.append(StringTable.get(45), null);
    menu.append(StringTable.get(77), null);
    menu.append(StringTable.get(52), null);
   }

   public int getEntryCount() {
     return 5;
   }

  public void fillForm( int key,ItemForm itemForm) {

     switch (key) {
      case 0: {

        itemForm.appendText(StringTable.get(120), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(67), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(74), Style.body);
        break;
      }
      case 1: {

        itemForm.appendText(StringTable.get(58), Style.title);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(60), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(50), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(63), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(78), Style.body);
        itemForm.appendText(StringTable.get(46), Style.body);
        itemForm.appendText(StringTable.get(41), Style.body);

        itemForm.appendText(StringTable.get(93), Style.body);
        itemForm.appendText(StringTable.get(86), Style.body);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(72), Style.body);

        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(0), Style.body);
        break;
      }
      case 2: {

        itemForm.appendText(StringTable.get(47), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(61), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(64), Style.body);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(73), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(88), Style.body);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(42), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(20), Style.body);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(15), Style.body);

        break;
      }
      case 3: {

        itemForm.appendText(StringTable.get(96), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(85), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(92), Style.body);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(65), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(54), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(14), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(11), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(18), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(5), Style.body);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(59), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(7), Style.body);

        break;
      }
      case 4: {

        itemForm.appendText(StringTable.get(94), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(97), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(99), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(28), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(33), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(38), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(119), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(102), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(26), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(23), Style.title);
        itemForm.appendText("", Style.body);
        itemForm.appendText(StringTable.get(104), Style.body);
        itemForm.appendText("", Style.body);

        itemForm.appendText(StringTable.get(87), Style.body);

        break;
      }
    }
  }

  public String getOptionLabel(int idx) {

    // Character 32 (space) separates name and value, or 10 (newline) on screens 128 px wide or
    // less.
    int off = 32;

    if (Main.screenWidth <= 128) {
      off = 10;
    }

    StringBuffer b = new StringBuffer();
    // Index 0 is delay, 1 distance, 2 timeout and 3 holdTime, the same order cycleOption uses.
    switch (idx) {
      case 0: {
        {
          b.append(StringTable.get(34));
          b.append((char)off);

          int s = this.delays[this.delay];

          // Milliseconds are shown as seconds with one decimal: 1400 gives "1.4".
          b.append(s/1000);

          b.append('.');
          b.append(s%1000/100);

          b.append(' ');
          b.append(StringTable.get(71));
        }

        break;
      }
      case 1: {
        {
          b.append(StringTable.get(37));
          b.append((char)off);

          // Whole seconds only, so 3000 gives "3".
          b.append(this.distances[this.distance]/1000);

          b.append(' ');
          b.append(StringTable.get(71));
        }

        break;
      }
      case 2: {
        {
          b.append(StringTable.get(98));
          b.append((char)off);

          b.append(this.timeouts[this.timeout]/1000);

          b.append(' ');
          b.append(StringTable.get(71));
        }

        break;
      }
      case 3: {
        {
          b.append(StringTable.get(30));
          b.append((char)off);

          int s = this.holdTimes[this.holdTime];

          b.append(s/1000);

          b.append('.');
          b.append(s%1000/100);

          b.append(' ');
          b.append(StringTable.get(71));
        }

        break;
      }
    }


    return b.toString();
  }

  public void cycleOption(int idx, ChoiceScreen menu) {

    switch (idx) {
      case 0: {
        // Each option wraps to 0 after its last entry, then the selected menu row is relabelled.
        this.delay++;

        if (this.delay == delays.length) {
          this.delay = 0;
        }

        break;
      }
      case 1: {
        this.distance++;

        if (this.distance == distances.length) {
          this.distance = 0;
        }

        break;
      }
      case 2: {
        this.timeout++;

        if (this.timeout == timeouts.length) {
          this.timeout = 0;
        }

        break;
      }
      case 3: {
        this.holdTime++;

        if (this.holdTime == holdTimes.length) {
          this.holdTime = 0;
        }

        break;
      }
    }

    menu.set(menu.getSelectedIndex(), getOptionLabel(idx),
        null);
  }

  public int getOptionCount() {
     return 4;
  }

  public void cleanup() {
  }
}
