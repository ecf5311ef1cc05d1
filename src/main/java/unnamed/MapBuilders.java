package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

public final class MapBuilders {

    /** A hash map capacity that holds the expected number of entries without a resize. */
    public static int mapCapacity(int expectedSize) {
        return expectedSize < 3 ? expectedSize + 1 : (int) (expectedSize / 0.75f + 1.0f);
    }

    /** The pairs in order; a later pair with the same key replaces the earlier value. */
    public static Map<String, Object> mapOf(KeyValuePair[] pairs) {
        Map<String, Object> map = new LinkedHashMap<>(mapCapacity(pairs.length));
        for (KeyValuePair pair : pairs) {
            map.put(pair.key, pair.value);
        }
        return map;
    }

    /** The entries of first, then those of second, which win on equal keys. */
    public static Map<Object, Object> plus(Map<?, ?> first, Map<?, ?> second) {
        Map<Object, Object> map = new LinkedHashMap<>(first);
        map.putAll(second);
        return map;
    }
}
