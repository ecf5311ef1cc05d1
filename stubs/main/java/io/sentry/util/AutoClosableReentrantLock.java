// Stand-in for Sentry's io.sentry.util.AutoClosableReentrantLock: a reentrant lock where acquire()
// locks and close() releases.
package io.sentry.util;

import java.util.concurrent.locks.ReentrantLock;

public final class AutoClosableReentrantLock extends ReentrantLock {
    public void acquire() {
        lock();
    }

    public void close() {
        unlock();
    }
}
