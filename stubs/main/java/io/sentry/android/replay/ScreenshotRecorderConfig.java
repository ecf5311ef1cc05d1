// Stand-in for Sentry's io.sentry.android.replay.ScreenshotRecorderConfig: the recording size, frame rate
// and bit rate of a session replay.
package io.sentry.android.replay;

/**
 * Keeps only these four values; Sentry's config also carries the scale factors between screen and
 * recording size.
 */
public final class ScreenshotRecorderConfig {
    private final int recordingWidth;
    private final int recordingHeight;
    private final int frameRate;
    private final int bitRate;

    public ScreenshotRecorderConfig(int recordingWidth, int recordingHeight, int frameRate, int bitRate) {
        this.recordingWidth = recordingWidth;
        this.recordingHeight = recordingHeight;
        this.frameRate = frameRate;
        this.bitRate = bitRate;
    }

    public int getRecordingWidth() {
        return this.recordingWidth;
    }

    public int getRecordingHeight() {
        return this.recordingHeight;
    }

    public int getFrameRate() {
        return this.frameRate;
    }

    public int getBitRate() {
        return this.bitRate;
    }
}
