/**
 * Graphic drawn over an item's content.
 */
public abstract class Badge extends Graphic {
}
