package unnamed;

/**
 * A value that must be there is null: thrown for a failed future whose ExecutionException has no
 * cause.
 */
public class InternalException extends NullPointerException {
    public InternalException() {
        super();
    }
}
