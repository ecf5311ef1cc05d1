// Stand-in for Sentry's io.sentry.android.core.AndroidContinuousProfiler: isClosed is its closed flag.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class AndroidContinuousProfiler {
    public final AtomicBoolean isClosed = new AtomicBoolean();
}
