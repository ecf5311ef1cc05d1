// Stand-in for Sentry's Android continuous profiler under its short name p1: p0 is its closed flag.
package io.sentry.android.core;

import java.util.concurrent.atomic.AtomicBoolean;

public final class p1 {
    public final AtomicBoolean p0 = new AtomicBoolean();
}
