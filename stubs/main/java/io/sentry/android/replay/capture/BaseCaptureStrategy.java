// Stand-in for Sentry's io.sentry.android.replay.capture.BaseCaptureStrategy: getCurrentSegment() is the
// current segment id, and createSegment(...) builds a replay segment (the real one also encodes the
// segment's video from the strategy's frame cache; here the segment holds the values it is built from).
package io.sentry.android.replay.capture;

import io.sentry.protocol.SentryId;

import java.util.Date;

public abstract class BaseCaptureStrategy {
    public int currentSegment;

    public int getCurrentSegment() {
        return this.currentSegment;
    }

    public static Segment createSegment(BaseCaptureStrategy strategy, long timestamp, Date date, SentryId replayId, int segmentId, int height, int width, int frameRate, int bitRate) {
        return new Segment(timestamp, date, replayId, segmentId, height, width, frameRate, bitRate);
    }

    public static final class Segment {
        public final long timestamp;
        public final Date date;
        public final SentryId replayId;
        public final int segmentId;
        public final int height;
        public final int width;
        public final int frameRate;
        public final int bitRate;

        public Segment(long timestamp, Date date, SentryId replayId, int segmentId, int height, int width, int frameRate, int bitRate) {
            this.timestamp = timestamp;
            this.date = date;
            this.replayId = replayId;
            this.segmentId = segmentId;
            this.height = height;
            this.width = width;
            this.frameRate = frameRate;
            this.bitRate = bitRate;
        }
    }
}
