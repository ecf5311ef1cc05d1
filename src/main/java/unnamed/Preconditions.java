package unnamed;

public final class Preconditions {

    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws with the message alone, which callers such as FailureNotifier pass on as the reason. */
    public static void reject(String message) {
        throw new IllegalStateException(message);
    }
}
