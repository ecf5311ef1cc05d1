/*
 * Suspends a coroutine until a ListenableFuture completes. A future that is already done returns
 * its value directly, or throws the cause of its ExecutionException. Otherwise a cancellable
 * continuation is created, and a DispatchTask listener on a direct executor is registered to
 * resume it. A CancelHandler links continuation cancellation back to the future. The method
 * returns whatever getResult yields.
 */
package unnamed;

import java.util.concurrent.ExecutionException;

public abstract class FutureAwaitKt {
    public static final Object await(final ListenableFuture listenableFuture, Continuation continuation) {
        try {
            try {
                if (listenableFuture.isDone()) {
                    return FutureUtils.getDone(listenableFuture);
                }
            } catch (ExecutionException e) {
                Throwable cause = e.getCause();
                // An ExecutionException with no cause is replaced by an InternalException whose
                // stack trace is passed through sanitizeStackTrace.
                if (cause == null) {
                    InternalException internal = new InternalException();
                    Equality.sanitizeStackTrace(internal, Equality.class.getName());
                    throw internal;
                }
                throw cause;
            }
            CancellableContinuation cancellableContinuation = new CancellableContinuation(1, CoroutineIntrinsics.intercepted(continuation));
            listenableFuture.addListener(new DispatchTask(7, listenableFuture, cancellableContinuation), DirectExecutor.INSTANCE);
            cancellableContinuation.invokeOnCancellation(new CancelHandler(1, listenableFuture));
            return cancellableContinuation.getResult();
        } catch (Throwable thrown) {
            // Anything thrown here, checked exceptions included, is rethrown unchanged instead of
            // being wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable propagates as-is. The
        // RuntimeException return type lets callers write throw, but a value is never returned.
        throw (T) thrown;
    }
}
