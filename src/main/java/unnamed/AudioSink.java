package unnamed;

import android.media.LoudnessCodecController;

/**
 * Audio output whose decoders get loudness parameters from controller while a session has one.
 */
public final class AudioSink {
    public LoudnessCodecController controller;
}
