/**
 * Takes the items an ItemForm hands on once it is prepared.
 */
public interface ItemSink {
    public void addItem(CanvasItem item);
}
