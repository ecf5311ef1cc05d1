package unnamed;

public final class Preconditions2 {

    /** Throws with the message alone, which callers such as FailureNotifier pass on as the reason. */
    public static void reject(String message) {
        throw new IllegalStateException(message);
    }
}
