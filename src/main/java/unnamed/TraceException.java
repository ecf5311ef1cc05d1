package unnamed;

/**
 * Carries the stack trace of the place that created a failing value.
 */
public class TraceException extends Exception {
    public TraceException(String message) {
        super(message);
    }
}
