// Stand-in for Sentry's io.sentry.ProfileChunk: the values it is built from, and o0, the extra the
// chunk data carries.
package io.sentry;

import io.sentry.protocol.SentryId;

import java.io.File;
import java.util.concurrent.ConcurrentHashMap;

public final class ProfileChunk {
    public final SentryId profilerId;
    public final SentryId chunkId;
    public final File traceFile;
    public final ConcurrentHashMap measurements;
    public final Double timestamp;
    public final String platform;
    public final SentryOptions options;
    public Object o0;

    public ProfileChunk(SentryId profilerId, SentryId chunkId, File traceFile, ConcurrentHashMap measurements, Double timestamp, String platform, SentryOptions options) {
        this.profilerId = profilerId;
        this.chunkId = chunkId;
        this.traceFile = traceFile;
        this.measurements = measurements;
        this.timestamp = timestamp;
        this.platform = platform;
        this.options = options;
    }
}
