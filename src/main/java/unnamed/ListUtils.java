/*
 * Thin JDK wrappers: one gives a fixed-size list backed by the given array, the other an immutable
 * one-element list.
 */
package unnamed;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class ListUtils {

    @SafeVarargs
    public static <T> List<T> listOf(T... items) {
        return Arrays.asList(items);
    }

    public static <T> List<T> singletonList(T item) {
        return Collections.singletonList(item);
    }
}
