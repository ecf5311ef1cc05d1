package unnamed;

import java.util.function.Supplier;

/**
 * Computes its value on the first getValue() and keeps it, null included; concurrent first callers
 * compute it once.
 */
public final class LazyValue {
    private static final Object UNSET = new Object();
    private Supplier<?> initializer;
    private volatile Object value = UNSET;

    public LazyValue(Supplier<?> initializer) {
        this.initializer = initializer;
    }

    public Object getValue() {
        Object current = value;
        if (current != UNSET) {
            return current;
        }
        synchronized (this) {
            if (value == UNSET) {
                value = initializer.get();
                initializer = null;
            }
            return value;
        }
    }
}
