package unnamed;

public final class Preconditions {

    public static void check(String message, boolean condition) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    /** Throws IllegalStateException with the message alone; for an update, FailureNotifier passes it on as the reason. */
    public static void reject(String message) {
        throw new IllegalStateException(message);
    }
}
