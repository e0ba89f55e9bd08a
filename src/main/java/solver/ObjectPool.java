package solver;

/**
 * Keeps up to capacity released objects for reuse. kind tells what the pool holds: 0 solver
 * objects, 1 lists.
 */
public class ObjectPool {
    public final Object[] items;
    public final int kind;
    public int count;

    public ObjectPool(int capacity, int kind) {
        this.items = new Object[capacity];
        this.kind = kind;
    }

    /** A released object, or null when none is kept. */
    public Object acquire() {
        if (count == 0) {
            return null;
        }
        Object item = items[--count];
        items[count] = null;
        return item;
    }

    /** Keeps the object for reuse; a full pool drops it. */
    public void release(Object item) {
        if (count < items.length) {
            items[count++] = item;
        }
    }
}
