/*
 * Hands out ProviderHandle objects that wrap a backend. The backend is the lazily computed
 * stateHolder value if it is non-null, and otherwise a process-wide SharedBackend built once. The
 * static block touches ProviderType's class reference when this class initializes.
 */
package unnamed;

import android.content.Context;

import java.math.BigInteger;
import java.util.concurrent.locks.ReentrantLock;

public final class PlatformProvider {
    public static final PlatformProvider INSTANCE = new PlatformProvider();

    static {
        ClassRefs.of(ProviderType.class).getName();
    }

    public static final LazyValue stateHolder = new LazyValue(ProviderInitializer.INSTANCE);

    public static final Dispatcher ioDispatcher = Dispatcher.DEFAULT;

    public static ProviderHandle getProvider(Context context) {
        Backend provider = (Backend) stateHolder.getValue();
        if (provider == null) {
            // Lazily create the shared backend under double-checked locking.
            if (SharedBackend.instance == null) {
                ReentrantLock lock = SharedBackend.lock;
                lock.lock();
                try {
                    if (SharedBackend.instance == null) {
                        BackendExtension extension = null;
                        // An extension is attached only if a current version exists, is at least
                        // Version.REQUIRED, and the candidate reports itself valid. Any throwable
                        // while probing leaves extension null, but the shared backend is still
                        // created.
                        try {
                            Version version = ExtensionVersions.currentVersion();
                            if (version != null) {
                                Version required = Version.REQUIRED;
                                BigInteger current = (BigInteger) version.numericValue.getValue();
                                if (current.compareTo((BigInteger) required.numericValue.getValue()) >= 0) {
                                    BackendExtension candidate = new BackendExtension(context);
                                    if (candidate.isValid()) {
                                        extension = candidate;
                                    }
                                }
                            }
                        } catch (Throwable ignored) {
                        }
                        SharedBackend.instance = new SharedBackend(extension);
                    }
                } finally {
                    lock.unlock();
                }
            }
            provider = SharedBackend.instance;
        }
        int compatLevel = CompatLevel.value;
        ProviderHandle handle = new ProviderHandle();
        handle.backend = provider;
        return handle;
    }
}
