package unnamed;

import java.io.Closeable;
import java.io.IOException;
import java.io.UncheckedIOException;

public final class CloseableUtils {

    /**
     * Closes the resource. When it is closed because of a failure, an exception from close is
     * added to that failure as suppressed, so the failure is the one that propagates.
     */
    public static void closeFinally(Closeable closeable, Throwable failure) {
        if (failure == null) {
            try {
                closeable.close();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            return;
        }
        try {
            closeable.close();
        } catch (Throwable closeFailure) {
            failure.addSuppressed(closeFailure);
        }
    }
}
