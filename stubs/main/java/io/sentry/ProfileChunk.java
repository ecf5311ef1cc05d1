// Stand-in for Sentry's io.sentry.ProfileChunk and its Builder: the values a chunk is built from, and
// o0, the extra the builder carries in g.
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

    /**
     * Only stores its arguments, while Sentry's constructor also reads the release and environment
     * from options.
     */
    public ProfileChunk(SentryId profilerId, SentryId chunkId, File traceFile, ConcurrentHashMap measurements, Double timestamp, String platform, SentryOptions options) {
        this.profilerId = profilerId;
        this.chunkId = chunkId;
        this.traceFile = traceFile;
        this.measurements = measurements;
        this.timestamp = timestamp;
        this.platform = platform;
        this.options = options;
    }

    /**
     * Has no build method, unlike Sentry's Builder, whose build(options) makes the chunk.
     */
    public static final class Builder {
        public final SentryId profilerId;
        public final SentryId chunkId;
        public final ConcurrentHashMap measurements;
        public final File traceFile;
        public final Double timestamp;
        public final String platform;
        public final Object g;

        public Builder(SentryId profilerId, SentryId chunkId, ConcurrentHashMap measurements, File traceFile, Double timestamp, String platform, Object g) {
            this.profilerId = profilerId;
            this.chunkId = chunkId;
            this.measurements = measurements;
            this.traceFile = traceFile;
            this.timestamp = timestamp;
            this.platform = platform;
            this.g = g;
        }
    }
}
