package unnamed;

import android.os.Handler;
import android.os.Looper;

public final class HandlerFactory {
    /** A Handler whose messages are asynchronous: sync barriers (e.g. while a frame is laid out) do not hold them. */
    public static Handler createAsync(Looper looper) {
        return Handler.createAsync(looper);
    }
}
