/*
 * Static argument checks that throw at once: notNull throws a NullPointerException carrying the
 * caller's message, and notEmpty throws an IllegalArgumentException for null or zero-length text.
 */
package unnamed;

public final class Validate {

    public static void notNull(String message, Object value) {
        if (value == null) {
            throw new NullPointerException(message);
        }
    }

    public static void notEmpty(String text) {
        if (text == null || text.isEmpty()) {
            throw new IllegalArgumentException("Given String is empty or null");
        }
    }
}
