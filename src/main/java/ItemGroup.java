/**
 * Item that holds other items; its children mark it for re-measuring.
 */
public abstract class ItemGroup extends CanvasItem {
}
