package unnamed;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

/**
 * A Future that runs listeners once it is done.
 */
public interface ListenableFuture extends Future<Object> {
    /** listener runs on executor when the future completes, at once if it already has. */
    void addListener(Runnable listener, Executor executor);
}
