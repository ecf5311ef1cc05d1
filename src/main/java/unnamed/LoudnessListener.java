/*
 * Returns each loudness parameter bundle from Android's LoudnessCodecController unchanged to the
 * codec.
 */
package unnamed;

import android.media.LoudnessCodecController;
import android.media.MediaCodec;
import android.os.Bundle;

public final class LoudnessListener implements LoudnessCodecController.OnLoudnessCodecUpdateListener {
    public final AudioSink owner;

    public LoudnessListener(AudioSink audioSink) {
        this.owner = audioSink;
    }

    /**
     * Dereferences owner.controller first, so a null controller throws NullPointerException
     * instead of returning the bundle.
     */
    public final Bundle onLoudnessCodecUpdate(MediaCodec mediaCodec, Bundle bundle) {
        this.owner.controller.getClass();
        return bundle;
    }
}
