/*
 * Helpers that copy or sum up iterables and lists. Each collection they return is newly built, so
 * changing it leaves the input as it was, and the input order is kept throughout.
 */
package unnamed;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

public final class ListSlicer {

    /** Keeps the first occurrence of each element, in order. */
    public static <T> Set<T> toSet(Iterable<T> items) {
        Set<T> set = new LinkedHashSet<>();
        for (T item : items) {
            set.add(item);
        }
        return set;
    }

    public static <T> List<T> toList(Iterable<T> items) {
        List<T> list = new ArrayList<>();
        for (T item : items) {
            list.add(item);
        }
        return list;
    }

    public static <T> T firstOrNull(List<T> list) {
        return list.isEmpty() ? null : list.get(0);
    }

    public static <T> List<T> take(List<T> list, int count) {
        // min caps the count at the list size, so 5 of a 3-element list gives all 3; a negative
        // count makes subList throw.
        return new ArrayList<>(list.subList(0, Math.min(count, list.size())));
    }

    /** Joins the items' String.valueOf forms with the separator, with no prefix or postfix. */
    public static String join(List<?> items, String separator) {
        StringJoiner joiner = new StringJoiner(separator);
        for (Object item : items) {
            joiner.add(String.valueOf(item));
        }
        return joiner.toString();
    }
}
