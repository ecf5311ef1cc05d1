/*
 * Holds a labelled value and an exception built at construction. Depending on the error policy,
 * resolve throws that exception, logs the value or returns null. The exception's stack trace is
 * trimmed so it starts at the code that created the value, and withLabel returns this unchanged.
 */
package unnamed;

import android.util.Log;

import java.util.Arrays;
import java.util.Collection;

import kotlin.jvm.functions.Function1;

public final class PolicyValue extends BaseResult {
    public final Object value;
    public final String label;
    public final ErrorPolicy policy;
    public final TraceException failure;

    public PolicyValue(Object value, String label, ValueLogger logger, ErrorPolicy errorPolicy) {
        this.value = value;
        this.label = label;
        this.policy = errorPolicy;
        // The message repeats label and value in the same "label value: x" form used for logging.
        TraceException exception = new TraceException(label + " value: " + value);
        StackTraceElement[] stackTrace = exception.getStackTrace();
        // drop the two topmost frames so the trace starts at the caller
        int length = (stackTrace.length - 2);
        if (length < 0) {
            length = 0;
        }
        Collection list;
        if (length < 0) {
            Checks.fail(TextJoiner.join(length, "Requested element count ", " is less than zero."));
            throw null;
        }
        if (length == 0) {
            list = EmptyValues.INSTANCE;
        } else {
            // Keeps the last length frames; with 10 frames, length is 8 and
            // copyOfRange(stackTrace, 2, 10) keeps frames 2 to 9.
            int frameCount = stackTrace.length;
            if (length >= frameCount) {
                list = ArrayHelpers.toList(stackTrace);
            } else if (length == 1) {
                list = ListUtils.listOf(stackTrace[frameCount - 1]);
            } else {
                list = Arrays.asList(ArrayHelpers.copyOfRange(stackTrace, frameCount - length, frameCount));
            }
        }
        exception.setStackTrace((StackTraceElement[]) list.toArray(new StackTraceElement[0]));
        this.failure = exception;
    }

    @Override
    public final Object resolve() {
        try {
            switch (this.policy) {
                case STRICT:
                    // Throws the exception prebuilt in the constructor, so its trace points to
                    // where the value was created, not to resolve.
                    throw this.failure;
                case LOG:
                    // Logs at debug level under the tag sq2 and then returns null, the same as
                    // QUIET.
                    Log.d("sq2", label + " value: " + this.value);
                    return null;
                case QUIET:
                    return null;
                default:
                    WhenErrors.noMatch();
                    return null;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final BaseResult withLabel(String str, Function1 function1) {
        return this;
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
