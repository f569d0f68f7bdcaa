/**
 * Holds a form's items in the inherited items list, and each append returns the new item's index.
 * queueItem and flushQueue hand items on to a host: queued items wait in a lazily created queue,
 * and prepare passes them to the host before the superclass prepare runs.
 */
public class ItemForm extends Screen
{
  public ItemSink host;
  // Items waiting to be passed to the host
  private CommandSet queue;

  public ItemForm(String title) {
    this(title, null, null);
  }

  public ItemForm(String title, ItemListener l) {
    this(title, null, l);
  }

  public ItemForm(String title, CanvasItem[] initialItems, ItemListener l) {
    super(title, l, true);

    if (initialItems != null) {
      for (int i = 0; i < initialItems.length; i++) {
        CanvasItem item = initialItems[i];
        this.items.add(item);
      }
    }
  }

  public int appendItem(CanvasItem item) {
    this.items.add(item);
    // The item was just added at the end, so its index is size minus one, e.g. 2 after a third
    // append.
    return this.items.size() - 1;
  }

  public int appendText(String caption, ItemListener listener) {
    return appendItem(new Label(null, caption, listener));
  }

  public int appendText(String caption) {
    return appendItem(new Label(null, caption));
  }

  public String getKind() {
    return "form";
  }

  public void queueItem(CanvasItem canvasItem) {
    // With no host set, the item is dropped rather than queued.
    if (this.host != null) {
      if (this.queue == null) {
        this.queue = new CommandSet();
      }
      this.queue.addElement(canvasItem);
    }
  }

  public void flushQueue() {
    if (this.queue != null && this.host != null) {
      while (this.queue.count() > 0) {
        // Taking from index 0 gives items to the host in the order they were queued.
        CanvasItem item = (CanvasItem)this.queue.removeAt(0);
        this.host.addItem(item);
      }
    }
  }

  public boolean prepare() {
    if (this.host != null && this.queue != null && this.queue.count() > 0) {
      flushQueue();
    }

    return super.prepare();
  }
}
