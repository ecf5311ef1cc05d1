/*
 * Helpers for array-backed collections: they render a slice of an array as text and null out an
 * index range.
 */
package unnamed;

public abstract class ArrayUtils {
    public static final String arrayToString(Object[] array, int start, int size, OwnerRef ref) {
        // The initial capacity assumes about three characters per element, plus two for the
        // brackets.
        StringBuilder sb = new StringBuilder((size * 3) + 2);
        sb.append("[");
        int i = 0;
        int index = start;
        while (i < size) {
            if (i > 0) {
                sb.append(", ");
            }
            Object item = array[index];
            // An element identical to ref is printed as a placeholder, so a collection that
            // contains itself does not recurse.
            if (item == ref) {
                sb.append("(this Collection)");
            } else {
                sb.append(item);
            }
            i++;
            index++;
        }
        sb.append("]");
        return sb.toString();
    }

    public static final void clearRange(Object[] array, int start, int end) {
        // Makes a null array throw even when the range is empty.
        array.getClass();
        while (start < end) {
            array[start] = null;
            start++;
        }
    }
}
