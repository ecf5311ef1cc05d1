package unnamed;

/** A computation that ended in an exception, standing where its value would be. */
public final class FailureResult {
    public final Throwable exception;

    public FailureResult(Throwable exception) {
        this.exception = exception;
    }
}
