// Stand-in for Sentry's profile chunk data under its short name y1 (ProfileChunk.Builder): profiler id a,
// chunk id b, measurements c, trace file d, timestamp e, platform f and the extra g a chunk carries.
package io.sentry;

import io.sentry.protocol.SentryId;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class y1 {
    public final SentryId a;
    public final SentryId b;
    public final ConcurrentHashMap c;
    public final File d;
    public final Double e;
    public final String f;
    public final Object g;

    public y1(SentryId a, SentryId b, ConcurrentHashMap c, File d, Double e, String f, Object g) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
    }
}
