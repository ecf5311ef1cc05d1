package unnamed;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A host's lifecycle: keeps its observers and tells them when the host resumes. An observer may
 * remove itself while being told.
 */
public final class Registry {
    public final LifecycleOwner host;
    private final CopyOnWriteArrayList<DefaultLifecycleObserver> observers = new CopyOnWriteArrayList<>();

    public Registry(LifecycleOwner host) {
        this.host = host;
    }

    public void addObserver(DefaultLifecycleObserver observer) {
        observers.addIfAbsent(observer);
    }

    public void removeObserver(DefaultLifecycleObserver observer) {
        observers.remove(observer);
    }

    public void resume() {
        for (DefaultLifecycleObserver observer : observers) {
            observer.onResume(host);
        }
    }
}
