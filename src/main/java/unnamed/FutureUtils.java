package unnamed;

import java.util.concurrent.ExecutionException;

public final class FutureUtils {
    /**
     * The value of a future that is already done, never blocking: an interrupt is kept for later
     * rather than ending the wait. A failed future throws ExecutionException, a cancelled one
     * CancellationException.
     */
    public static Object getDone(ListenableFuture future) throws ExecutionException {
        if (!future.isDone()) {
            throw new IllegalStateException("Future was expected to be done: " + future);
        }
        boolean interrupted = false;
        try {
            while (true) {
                try {
                    return future.get();
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }
}
