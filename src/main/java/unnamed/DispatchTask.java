package unnamed;

import java.util.concurrent.ExecutionException;

/**
 * One Runnable for several hand-offs; kind chooses the task and how the two fields are cast.
 */
public final class DispatchTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public DispatchTask(int kind, ListenableFuture future, CancellableContinuation continuation) {
        this.kind = kind;
        this.first = future;
        this.second = continuation;
    }

    public DispatchTask(int kind, LazyProvider provider, Callback2 callback) {
        this.kind = kind;
        this.first = provider;
        this.second = callback;
    }

    @Override
    public void run() {
        switch (kind) {
            case 7: {
                // The completed future's outcome goes to the continuation that awaits it.
                ListenableFuture future = (ListenableFuture) first;
                CancellableContinuation continuation = (CancellableContinuation) second;
                if (future.isCancelled()) {
                    continuation.cancel(null);
                    return;
                }
                try {
                    continuation.resume(FutureUtils.getDone(future));
                } catch (ExecutionException e) {
                    Throwable cause = e.getCause();
                    continuation.resumeWithException(cause != null ? cause : new InternalException());
                }
                return;
            }
            case 10: {
                // Runs on the provider's looper and hands the callback the listener it holds.
                LazyProvider provider = (LazyProvider) first;
                Callback2 callback = (Callback2) second;
                callback.accept(((ListenerKey) provider.instance).listener);
                return;
            }
        }
    }
}
