/*
 * Pairs a Handler with a ControlChannel and a mutable ready flag, which starts false.
 */
package unnamed;

import android.os.Handler;

public final class HandlerHolder {
    public final Handler handler;
    public final ControlChannel controller;
    public boolean ready;

    public HandlerHolder(Handler handler, ControlChannel controller) {
        this.handler = handler;
        this.controller = controller;
    }
}
