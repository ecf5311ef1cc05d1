package unnamed;

import java.util.concurrent.locks.ReentrantLock;

/**
 * The process-wide backend used when no vendor layout component is found. PlatformProvider creates
 * it once, under lock.
 */
public final class SharedBackend extends Backend {
    public static volatile SharedBackend instance;
    public static final ReentrantLock lock = new ReentrantLock();

    public SharedBackend(BackendExtension extension) {
        super(extension);
    }
}
