// Stand-in for Sentry's io.sentry.android.core.EnvelopeFileObserverIntegration: its startLock, its
// isClosed flag, and startOutboxSender(scopes, options, path), which starts observing the envelope
// folder at path (kept in observedPath here; the real one starts a FileObserver that sends what
// appears there).
package io.sentry.android.core;

import io.sentry.IScopes;
import io.sentry.SentryOptions;
import io.sentry.util.AutoClosableReentrantLock;

public class EnvelopeFileObserverIntegration {
    public final AutoClosableReentrantLock startLock = new AutoClosableReentrantLock();
    public boolean isClosed;
    public String observedPath;

    public void startOutboxSender(IScopes scopes, SentryOptions options, String path) {
        this.observedPath = path;
    }
}
