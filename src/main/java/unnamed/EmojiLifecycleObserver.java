/*
 * Lifecycle observer that, on resume, posts DeferredRunnable(1) to the main looper with a 500 ms
 * delay. It then removes itself from the registry, so the delay is scheduled once.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import androidx.emoji2.text.EmojiCompatInitializer;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

public final class EmojiLifecycleObserver implements DefaultLifecycleObserver {
    public final Registry registry;
    public EmojiLifecycleObserver(EmojiCompatInitializer initializer, Registry r) {
        this.registry = r;
    }

    @Override
    public final void onResume(LifecycleOwner owner) {
        Handler handler;
        // On Android P and later, the handler comes from HandlerFactory.createAsync. Older
        // versions use a plain main-looper Handler.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            handler = HandlerFactory.createAsync(Looper.getMainLooper());
        } else {
            handler = new Handler(Looper.getMainLooper());
        }
        handler.postDelayed(new DeferredRunnable(1), 500);
        this.registry.removeObserver(this);
    }
}
