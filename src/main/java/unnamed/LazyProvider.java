/*
 * Holder with two uses, chosen by constructor, that share its two Object fields. Built with an
 * AndroidEvaluator, it computes evaluate(context) lazily and caches the result in instance. Built
 * with a Looper, provider becomes a LooperExecutor and instance a ListenerKey, and post runs
 * callbacks on that looper. getInstance works only on the first kind and post only on the second,
 * because each casts provider to its own type.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import io.sentry.AndroidEvaluator;

public final class LazyProvider {
    public final Object provider;
    public volatile Object instance;

    public LazyProvider(AndroidEvaluator provider) {
        // instance stays null until the first getInstance call.
        this.instance = null;
        this.provider = provider;
    }

    /**
     * Double-checked locking. Because instance is volatile, other threads see the object fully
     * built. evaluate(context) runs once unless it returns null.
     */
    public Object getInstance(Context context) {
        if (this.instance == null) {
            synchronized (this) {
                if (this.instance == null) {
                    this.instance = ((AndroidEvaluator) this.provider).evaluate(context);
                }
            }
        }
        return this.instance;
    }

    public LazyProvider(Looper looper, Object listener, String type) {
        this.provider = new LooperExecutor(looper);
        // The listener must be non-null and the type non-empty before the key is built.
        Validate.notNull("Listener must not be null", listener);
        Validate.notEmpty(type);
        this.instance = new ListenerKey(type, listener);
    }

    public void post(Callback2 callback) {
        ((LooperExecutor) this.provider).execute(new DispatchTask(10, this, callback));
    }
}
