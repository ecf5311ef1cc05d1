/*
 * Returns the first element of a list, and fails with a NoSuchElementException that says "List is
 * empty." when the list has no element.
 */
package unnamed;

import java.util.List;
import java.util.NoSuchElementException;

public final class ListAccess {

    public static <T> T first(List<T> list) {
        if (list.isEmpty()) {
            throw new NoSuchElementException("List is empty.");
        }
        return list.get(0);
    }
}
