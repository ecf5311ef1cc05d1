package unnamed;

/**
 * What a cancelled CancellableContinuation does; kind picks the action and how target is cast.
 */
public final class CancelHandler {
    public final int kind;
    public final Object target;

    public CancelHandler(int kind, ListenableFuture future) {
        this.kind = kind;
        this.target = future;
    }

    public void invoke(Throwable cause) {
        switch (kind) {
            case 1:
                // The awaiting coroutine is gone; the future need not be interrupted while running.
                ((ListenableFuture) target).cancel(false);
                return;
        }
    }
}
