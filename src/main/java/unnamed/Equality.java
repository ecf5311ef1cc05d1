/*
 * Small helpers: equality that tolerates null, trimming a throwable's stack trace, and the error
 * thrown for an unset property.
 */
package unnamed;

import java.util.Arrays;
import java.util.Objects;

public final class Equality {

    public static boolean areEqual(Object first, Object second) {
        return Objects.equals(first, second);
    }

    /** Drops the frames up to and including the last one of the named class. */
    public static Throwable sanitizeStackTrace(Throwable throwable, String className) {
        StackTraceElement[] trace = throwable.getStackTrace();
        // Stays -1 when no frame matches, so the whole trace is kept; e.g. with six frames and the
        // class last at index 3, frames 4 and 5 remain.
        int last = -1;
        for (int i = 0; i < trace.length; i++) {
            if (className.equals(trace[i].getClassName())) {
                last = i;
            }
        }
        throwable.setStackTrace(Arrays.copyOfRange(trace, last + 1, trace.length));
        return throwable;
    }

    public static void throwUninitialized(String name) {
        throw new IllegalStateException("lateinit property " + name + " has not been initialized");
    }
}
