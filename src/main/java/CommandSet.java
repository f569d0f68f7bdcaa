/*
 * Keeps elements in insertion order in a Vector and allows duplicates; add and addElement do the
 * same, as do count and size.
 */
import java.util.Vector;

/**
 * Ordered set of commands or items.
 */
public class CommandSet {
    private Vector elements = new Vector();

    public void add(Object o) {
        elements.addElement(o);
    }

    public void addElement(Object o) {
        elements.addElement(o);
    }

    public boolean contains(Object o) {
        return elements.contains(o);
    }

    public boolean remove(Object o) {
        // Takes out only the first equal element and returns false when there is none.
        return elements.removeElement(o);
    }

    public int count() {
        return elements.size();
    }

    public int size() {
        return elements.size();
    }

    public Object elementAt(int i) {
        return elements.elementAt(i);
    }

    public int indexOf(Object o) {
        return elements.indexOf(o);
    }

    public Object removeAt(int i) {
        // Reading first means a bad index throws before anything is removed.
        Object o = elements.elementAt(i);
        elements.removeElementAt(i);
        return o;
    }
}
