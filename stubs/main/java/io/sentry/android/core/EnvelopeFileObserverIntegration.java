// Stand-in for Sentry's io.sentry.android.core.EnvelopeFileObserverIntegration: its lock h0, its closed
// flag Z, and a(scopes, options, path), which starts observing the envelope folder at path (kept in
// observedPath here; the real one starts a FileObserver that sends what appears there).
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.util.AutoClosableReentrantLock;

public class EnvelopeFileObserverIntegration {
    public final AutoClosableReentrantLock h0 = new AutoClosableReentrantLock();
    public boolean Z;
    public String observedPath;

    public void a(IScopes scopes, SentryOptions options, String path) {
        this.observedPath = path;
    }
}
