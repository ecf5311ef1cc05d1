package androidx.lifecycle;

import unnamed.LifecycleHost;

/**
 * Stands in for androidx.lifecycle.DefaultLifecycleObserver. The served lifecycle-common jar takes
 * an androidx.lifecycle.LifecycleOwner in onResume, while this app's observer overrides
 * onResume(unnamed.LifecycleHost), so the real interface does not fit. Only onResume is called.
 */
public interface DefaultLifecycleObserver {
    default void onResume(LifecycleHost owner) {
    }
}
