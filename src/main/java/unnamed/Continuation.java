package unnamed;

/**
 * The rest of a suspended computation, resumed once with its value or its failure.
 */
public interface Continuation {
    void resume(Object value);

    void resumeWithException(Throwable exception);
}
