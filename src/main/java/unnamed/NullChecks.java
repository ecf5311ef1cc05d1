/*
 * Throws a NullPointerException that carries the caller's message.
 */
package unnamed;

public final class NullChecks {

    public static void reportNull(String message) {
        throw new NullPointerException(message);
    }
}
