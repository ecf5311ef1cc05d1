package console;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * Stand-in for the audio hardware (console and tests): Robolectric's MediaPlayer shadow leaves out the playback
 * params (native in MediaPlayer, so they read back as null). Like a device's player, this one keeps
 * the params it is given, and a non-zero speed starts a prepared, paused or finished player.
 */
@Implements(MediaPlayer.class)
public class PlaybackParamsShadow extends ShadowMediaPlayer {
    private PlaybackParams params = new PlaybackParams().setSpeed(1.0f);

    @Implementation
    protected PlaybackParams getPlaybackParams() {
        return params;
    }

    @Implementation
    protected void setPlaybackParams(PlaybackParams value) {
        params = value;
        State state = getState();
        if (value.getSpeed() != 0 && (state == State.PREPARED || state == State.PAUSED || state == State.PLAYBACK_COMPLETED)) {
            start();
        }
    }
}
