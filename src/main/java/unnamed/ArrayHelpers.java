/*
 * Static helpers that copy object arrays into new mutable lists or arrays; nonNullList skips
 * nulls, e.g. [a, null, b] gives [a, b].
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ArrayHelpers {

    public static <T> ArrayList<T> nonNullList(T[] items) {
        ArrayList<T> list = new ArrayList<>();
        for (T item : items) {
            if (item != null) {
                list.add(item);
            }
        }
        return list;
    }

    public static <T> List<T> toList(T[] items) {
        // Copied into an ArrayList so the list can grow, unlike the fixed-size Arrays.asList view.
        return new ArrayList<>(Arrays.asList(items));
    }

    public static <T> T[] copyOfRange(T[] items, int from, int to) {
        return Arrays.copyOfRange(items, from, to);
    }
}
