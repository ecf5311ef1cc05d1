package unnamed;

public final class CoroutineIntrinsics {
    /**
     * Continuations here carry no dispatcher to move them to, so the intercepted continuation is the
     * continuation itself: it resumes on whichever thread resumes it.
     */
    public static Continuation intercepted(Continuation continuation) {
        return continuation;
    }
}
