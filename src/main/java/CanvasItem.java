import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.Graphics;

/**
 * node of a screen
 */
public abstract class CanvasItem {

    /**
     * layout flags, taken from the style once it is applied
     */
    public int flags;
    /**
     * Receives the default command from handleKey.
     */
    public Container container;
    public Command defaultCommand;

    public int sizeHint;
    public int baseHeight;
    public int minWidth;
    public int padding;

    /**
     * false when the item has to be measured again
     */
    public boolean layoutValid;
    public Graphic icon;
    public Badge overlay;
    public ItemListener style;

    public int measuredWidth, measuredHeight;
    /**
     * styled paddings
     */
    public int paddingLeft, paddingTop, paddingRight, paddingBottom;
    public int outerLeft, outerTop, innerLeft, innerTop, innerRight, innerBottom;

    /**
     * measured width of the content, set by layoutContent
     */
    public int contentWidth;
    /**
     * measured height of the content, set by layoutContent
     */
    public int contentHeight;
    public int iconSize;

    /**
     * size passed to the icon and overlay when painting
     */
    public int boxWidth, boxHeight;
    public int fixedWidth;

    public Screen screen;
    /**
     * text of this item
     */
    public String title;
    public boolean styleApplied;
    /**
     * parent if nested
     */
    public CanvasItem parent;
    public CommandSet commands;

    /**
     * centered by width
     */
    public boolean centered;
    /**
     * takes the whole available width
     */
    public boolean fullWidth;
    /**
     * aligned to right edge
     */
    public boolean rightAligned;

    public int boundLeft, boundTop, boundRight, boundBottom;
    /**
     * origin of the content as last painted
     */
    public int contentX, contentY;
    public int scrollOffset = -9999;
    public int anchor, cachedWidth, cachedHeight;

    public boolean styleLocked;
    public ItemListener font = Style.defaultFont;
    public Label label;

    /**
     * true when the label is laid out beside the content, false when above it
     */
    private boolean fitsInside;

    public CanvasItem() {
        this(null, 0, 0, null);
    }

    /**
     * The style is not applied here. styleApplied stays false until layout applies it. A null or
     * empty text creates no label.
     */
    public CanvasItem(String text, int hint, int fixedWidth, ItemListener lis) {
        this.style = lis;
        this.flags = hint;
        this.fixedWidth = fixedWidth;
        if (text != null && text.length() != 0) {
            setLabel(text);
        }
        if (lis == null) {
            this.flags = hint;
        } else {
            this.style = (lis);
            styleApplied = (false);
        }
    }
    
    public void setLabel(String aString) {
        // The label is created lazily. A repaint is requested only if the item was laid out
        // before, and then it is marked for re-measuring.
        if (label == null) {
            label = new Label(null, aString, font);
            label.parent = this;
        }
        label.setText(aString);
        if (layoutValid) {
            invalidate();
        }
        layoutValid = (false);
    }
    
    public String getLabel() {
        if (label == null) return null;
        return label.getText();
    }

    /**
     * Applies item's styling (margins, paddings, colors)
     * @param full the full style
     */
    public void applyStyle(ItemListener full) {
        layoutValid = (false);
        styleApplied = (true);
        this.style = (full);
        // Style.empty keeps the flags given to the constructor.
        if (full != Style.empty) {
            flags = (full.flags);
        }

        // Both low bits set means centred, bit 2 alone means right-aligned, and anything else
        // means left. For example, flags 1 is left, 2 is right, and 3 is centred.
        if ((flags & 3) == 3) {
            centered = (true);
            rightAligned = (false);
        } else {
            centered = (false);
            if ((flags & 2) == 2) {
                rightAligned = (true);
            } else {
                rightAligned = (false);
            }
        }
        if ((flags & 0x800) == 0x800) {
            fullWidth = (true);
        } else {
            fullWidth = (false);
        }

        /* get icon & badge if any */
        icon = (full.icon);
        overlay = (full.overlay);
        // An overlay's width takes precedence over the icon's width for iconSize.
        if (overlay != null) {
            iconSize = overlay.width;
        } else if (icon != null) {
            iconSize = (icon.width);
        } else {
            iconSize = (0);
        }

        /* get paddings */
        paddingLeft = (full.paddingLeft);
        paddingRight = (full.paddingRight);
        paddingTop = (full.paddingTop);
        paddingBottom = (full.paddingBottom);

        outerLeft = (full.outerLeft);
        outerTop = (full.outerTop);
        innerLeft = (full.innerLeft);
        innerRight = (full.innerRight);
        innerTop = (full.innerTop);
        innerBottom = (full.innerBottom);

        /* get font */
        ItemListener newFont = (ItemListener)full.getAttribute(3);
        // With no font attribute, the default font is restored, so an earlier style's font never
        // carries over.
        if (newFont != null) {
            font = newFont;
        } else {
        	font = Style.defaultFont;
        }
        
        if (label != null) label.applyStyle(font);
    }

    public int getMeasuredWidth(int width, int availableWidth) {
        // Layout runs only when invalid. Otherwise the arguments are ignored and the cached size
        // is returned.
        if (!layoutValid) {
            layout(width, availableWidth);
        }
        return measuredWidth;
    }

    public int getMeasuredHeight(int width, int availableWidth) {
        if (!layoutValid) {
            layout(width, availableWidth);
        }
        return measuredHeight;
    }
    
    public void addCommand(Command c) {
        if (commands == null) {
            commands = new CommandSet();
        }
        // A command already present is not added twice.
        if (commands.contains(c)) {
            return;
        }
        commands.add(c);
        if (fixedWidth == 0) {
            fixedWidth = 1;
        }
        if (layoutValid) {
            invalidate();
        }
    }
    
    /**
     * Only a direct ItemGroup parent is marked invalid. A repaint happens only when the item's
     * screen is the current one.
     */
    public void invalidate() {
        if (parent instanceof ItemGroup) {
            parent.layoutValid = (false);
        }
        Screen s = getScreen();
        if (s != null && s == Style.currentScreen) {
            s.repaint();
        }
    }

    public void invalidateParents() {
        CanvasItem p = parent;
        // Every ancestor must re-measure, because this item's size feeds into each of them.
        while (p != null) {
            p.layoutValid = false;
            p = p.parent;
        }
        if (layoutValid) {
            layoutValid = (false);
            invalidate();
        }
    }
    
    /**
     * Falls back to the root ancestor's screen. The screen fields of intermediate parents are not
     * consulted.
     */
    public Screen getScreen() {
        if (screen != null) {
            return screen;
        }
        if (parent != null) {
            // find root parent
            CanvasItem p = parent;
            while (p.parent != null) {
                p = p.parent;
            }
            return p.screen;
        }
        return null;
    }
    
    public void removeCommand(Command c) {
        if (commands == null) return;
        // Cleared first so handleKey can no longer send a removed command.
        if (c == defaultCommand) {
            defaultCommand = null;
        }
        if (commands.remove(c)) {
            invalidate();
        }
    }
    
    public void setContainer(Container screen) {
        container = screen;
    }
    
    public int getHeight() {
        return baseHeight;
    }
    
    public void setDefaultCommand(Command cmd) {
        this.defaultCommand = cmd;
        if (cmd != null) {
            addCommand(cmd);
        }
    }

    public void dismissItem() {
        Screen s = getScreen();
        // Throws when the item is not on an ItemForm, including when it has no screen.
        if (s instanceof ItemForm && s != null) {
            ((ItemForm)s).queueItem(this);
        } else {
            throw new IllegalStateException();
        }
    }

    /**
     * Paints the item to given graphics.
     * @param x left of the item
     * @param y top of the item
     * @param winLeft left edge of the available area
     * @param winRight right edge of the available area
     * @param g graphics to draw on
     */
    public void paint(int x, int y, int winLeft, int winRight, Graphics g) {
        int winWidth = winRight - winLeft;
        
        if (!layoutValid) {
            // Width runs from x to the right window edge. availableWidth is the whole window.
            layout(winRight - x, winWidth);
        }
        
        // Bounds span the window horizontally, not just the item.
        boundLeft = winLeft;
        boundRight = winRight;
        boundTop = y;
        boundBottom = y + measuredHeight;
        
        if (label != null) {
            // A label laid out beside the content paints in a window narrowed by the item's width,
            // and the content shifts right by the label's width. A label laid out above pushes the
            // content down by its height.
            if (fitsInside) {
                label.paint(
                    x,
                    y,
                    winLeft,
                    winRight - measuredWidth,
                    g);
                // shift main item to allow label on left
                x += label.measuredWidth;
                winLeft += label.measuredWidth;
            } else {
                // draw label above
                label.paint(x, y, winLeft, winRight, g);
                y += label.measuredHeight;
            }
        }

        // horizontal bounds of the content
        int contentLeft = winLeft + (innerLeft + iconSize + paddingLeft);
        int contentRight = winRight - (innerRight + iconSize + paddingRight);
        
        // align
        if (centered && winWidth > measuredWidth) {
            x += (winWidth - measuredWidth) / 2;
        } else if (rightAligned && winWidth > measuredWidth) {
            x += winWidth - measuredWidth;
        }
        
        // by default content starts from inner border
        int boxX = x + innerLeft;
        int boxY = y + innerTop;
        
        /* draw icon if present */
        if (icon != null) {
            int drawAt = boxX;
            boolean draw = true;
            boolean shift = false;
            // When label and item both have image icons side by side, the item's icon is drawn
            // below the label's if label.contentHeight < contentHeight, and otherwise not at all.
            // Without a label, it is drawn at x 0.
            if (icon instanceof ImageIcon) {
                if (label != null) {
                    // both label and item have image icons beside each other
                    if (label.icon != null && label.icon instanceof ImageIcon && fitsInside) {
                        if (label.contentHeight < contentHeight) {
                            shift = true;
                        } else {
                            draw = false;
                        }
                    }
                } else {
                    drawAt = 0;
                }
            }
            if (draw) {
                int offset = 0;
                if (shift) {
                    offset = label.getHeight();
                }
                icon.paint(drawAt, boxY + offset, boxWidth, boxHeight, g);
            }
        }
        
        // offset content from the icon and paddings
        int contentX = boxX + iconSize + paddingLeft;
        int contentY = boxY + iconSize + paddingTop;
        this.contentX = contentX;
        this.contentY = contentY;
        paintContent(contentX, contentY, contentLeft, contentRight, g);
        
        /* draw overlay if present */
        if (overlay != null) {
            overlay.paint(boxX, boxY, boxWidth, boxHeight, g);
        }
    }

    /**
     * Measures this item and its label.
     * @param width width available to the item
     * @param availableWidth width of the area the item is placed in
     */
    public final void layout(int width, int availableWidth) {
        // The style is applied lazily here. Without any style, initStyle picks a default.
        if (style != null && !styleApplied) {
            applyStyle(style);
        } else if (style == null) {
            initStyle();
        }
        
        // phase 1: measure label
        int labelWidth = 0, labelHeight = 0;
        if (label != null) {
            if (!label.layoutValid) {
                label.layout(width, availableWidth);
            }
            labelWidth = label.measuredWidth;
            labelHeight = label.measuredHeight;
        }
        
        // phase 2: measure content
        int padW = innerLeft + iconSize + paddingLeft + paddingRight
            + iconSize + innerRight;
        layoutContent(width - padW, availableWidth - padW);

        // phase 3: place the label beside or above the content
        measuredWidth = padW + contentWidth;
        int contentHeight = this.contentHeight;
        int padH = innerTop + iconSize + paddingTop + paddingBottom
        	+ iconSize + innerBottom;

        // The label sits beside the content when both fit in availableWidth. Label flag 0x200
        // forces it above, while the width still includes the label.
        if (measuredWidth + labelWidth <= availableWidth) {
            measuredWidth += labelWidth;
            fitsInside = true;
            if (label != null && (label.flags & 0x200) != 0) {
                // label forced above the content
                fitsInside = false;
                contentHeight += labelHeight;
            }
            // When beside, the height is at least the label's height.
            if (contentHeight + padH < labelHeight) {
                contentHeight = labelHeight - padH;
            }
        } else {
            fitsInside = false;
            contentHeight = contentHeight + labelHeight;
        }
        
        // Full-width items take the whole available width. Others are clamped to it.
        if (fullWidth) {
            measuredWidth = availableWidth;
        } else if (measuredWidth > availableWidth) {
            measuredWidth = availableWidth;
        }
        measuredHeight = contentHeight + padH;
        // The box inside the inner borders, minus the label's width or height.
        if (fitsInside) {
            boxWidth = measuredWidth - innerLeft - innerRight - labelWidth;
        	boxHeight = contentHeight + padH - innerTop - innerBottom;
        } else {
            boxWidth = measuredWidth - innerLeft - innerRight;
            boxHeight = contentHeight + padH - innerTop - innerBottom - labelHeight;
        }
        
        layoutValid = true;
    }

    /**
     * The screen is taken from the root ancestor, or from the current screen for a top-level item.
     */
    public void initStyle() {
        if (screen == null) {
            if (parent != null) {
                screen = getScreen();
            } else {
                screen = Style.currentScreen;
            }
        }
        if (style == null) {
            title = getDefaultTitle();
            applyStyle(Style.forItem(this));
        } else {
            title = style.name;
        }
        styleApplied = true;
    }

    /**
     * Measures internal contents of the item, setting contentWidth and contentHeight
     * @param width width without paddings, borders and icons
     * @param availableWidth available width without paddings, borders and icons
     */
    public abstract void layoutContent(int width, int availableWidth);

    /**
     * draw contents
     */
    public abstract void paintContent(int x, int y, int left, int right, Graphics g);

    /**
     * Title used when the item has no style
     */
    public abstract String getDefaultTitle();          

    /**
     * Handle keyEvent on this component
     * @param keycode code of event
     * @param gameAction game action of the key
     * @return true if the default command was sent
     */
    public boolean handleKey(int keycode, int gameAction) {
        // FIRE sends the default command to the container, but only when both are set.
        if (gameAction == Canvas.FIRE 
            && defaultCommand != null 
            && container != null) 
        {
            container.commandAction(defaultCommand, this);
            return true;
        }
        return false;
    }
    
    public boolean isFocusable () {
        return false;
    }
    
    /**
     * Applies a temporary style and locks it.
     * @return the previous style
     */
    public ItemListener swapStyle(ItemListener temp) {
        ItemListener saved = style;
        applyStyle(temp);
        styleLocked = true;
        if (commands != null) {
            Screen c = getScreen();
            if (c != null) {
                c.addItemCommands(this);
            }
        }
        if (boundTop != boundBottom) {
            boundBottom += 5;
            measuredHeight += 5;
        }
        return saved;
    }
    
    /**
     * Sets the current style of this item.
     * If null, the style, icon and overlay are cleared
     */
    public void setStyle(ItemListener value) {
        // Null clears the style, icon and overlay, and the next layout applies the default style.
        // Either way the lock is released and the item's commands are taken off the screen.
        if (value != null) {
            applyStyle(value);
        } else {
            icon = null;
            overlay = null;
            style = null;
            layoutValid = false;
        }
        /* no more locked */
        styleLocked = false;
        if (commands != null) {
            Screen c = getScreen();
            if (c != null) {
                c.removeItemCommands(this);
            }
        }
    }
    
    /**
     * Handler of "shown" event.
     * Default - nothing
     */
    public void onShow() {
        // nothing
    }
    
    /**
     * Handler of "hidden" event.
     * Default - nothing
     */
    public void onHide() {
        // nothing
    }
}
