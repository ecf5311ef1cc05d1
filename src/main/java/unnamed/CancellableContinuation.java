package unnamed;

import java.util.concurrent.CancellationException;

import kotlin.coroutines.intrinsics.IntrinsicsKt;

/**
 * Stands between a suspending call and its caller's continuation. A resume that comes before
 * getResult() is answered by getResult() itself; one that comes after reaches the delegate. It can be
 * cancelled until it is resumed, and then runs its cancellation handler.
 */
public final class CancellableContinuation implements Continuation {
    // Always 1 here: cancellable, so a cancel before the resume wins and the late resume is dropped.
    public final int resumeMode;
    public final Continuation delegate;
    private CancelHandler cancelHandler;
    private boolean suspended;
    private boolean completed;
    private boolean cancelled;
    private Object value;
    private Throwable failure;

    public CancellableContinuation(int resumeMode, Continuation delegate) {
        this.resumeMode = resumeMode;
        this.delegate = delegate;
    }

    /** The handler runs when the continuation is cancelled, at once if it already was. */
    public void invokeOnCancellation(CancelHandler handler) {
        Throwable cause;
        synchronized (this) {
            if (!cancelled) {
                cancelHandler = handler;
                return;
            }
            cause = failure;
        }
        handler.invoke(cause);
    }

    /**
     * Returns the value when the continuation was already resumed, or Kotlin's COROUTINE_SUSPENDED
     * marker after which the delegate gets the outcome.
     */
    public Object getResult() throws Throwable {
        synchronized (this) {
            if (!completed) {
                suspended = true;
                return IntrinsicsKt.getCOROUTINE_SUSPENDED();
            }
        }
        if (failure != null) {
            throw failure;
        }
        return value;
    }

    @Override
    public void resume(Object value) {
        complete(value, null);
    }

    @Override
    public void resumeWithException(Throwable exception) {
        complete(null, exception);
    }

    /** Nothing here is dispatched, so resuming on the current thread is the plain resume. */
    public void resumeUndispatched(Object value) {
        resume(value);
    }

    /** Returns false when the continuation was already resumed or cancelled. */
    public boolean cancel(Throwable cause) {
        CancellationException exception;
        if (cause instanceof CancellationException) {
            exception = (CancellationException) cause;
        } else {
            exception = new CancellationException("Continuation was cancelled");
            exception.initCause(cause);
        }
        CancelHandler handler;
        boolean deliver;
        synchronized (this) {
            if (completed) {
                return false;
            }
            completed = true;
            cancelled = true;
            failure = exception;
            handler = cancelHandler;
            deliver = suspended;
        }
        if (handler != null) {
            handler.invoke(exception);
        }
        if (deliver) {
            delegate.resumeWithException(exception);
        }
        return true;
    }

    private void complete(Object value, Throwable failure) {
        synchronized (this) {
            if (completed) {
                if (cancelled) {
                    return;
                }
                throw new IllegalStateException("Already resumed");
            }
            completed = true;
            this.value = value;
            this.failure = failure;
            if (!suspended) {
                return;
            }
        }
        if (failure != null) {
            delegate.resumeWithException(failure);
        } else {
            delegate.resume(value);
        }
    }
}
