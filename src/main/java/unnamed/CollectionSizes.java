package unnamed;

import java.util.Collection;

public final class CollectionSizes {

    /** The size of a collection; other iterables, whose size is unknown, give the default. */
    public static int sizeOrDefault(Iterable<?> items, int fallback) {
        return items instanceof Collection ? ((Collection<?>) items).size() : fallback;
    }
}
