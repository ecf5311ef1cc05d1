/*
 * When the player is prepared, applies the requested speed, starts playback, and answers the Dart
 * call waiting in the shared AudioRecorderState.
 */
package unnamed;

import android.media.MediaPlayer;
import android.media.PlaybackParams;

import io.flutter.plugin.common.MethodChannel;

public final class PlayerPreparedListener implements MediaPlayer.OnPreparedListener {
    public final float speed;
    public final AudioRecorderState state;

    public PlayerPreparedListener(float speed, AudioRecorderState state) {
        this.speed = speed;
        this.state = state;
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        // If the speed or start fails with a RuntimeException, playback is stopped and the pending
        // call is not answered here.
        try {
            mp.setPlaybackParams(new PlaybackParams().setSpeed(speed));
            mp.start();
        } catch (RuntimeException e) {
            state.stopPlayback();
            return;
        }
        // The pending result is cleared before it is answered, so it is answered only once.
        MethodChannel.Result pending = state.pendingResult;
        state.pendingResult = null;
        if (pending != null) {
            pending.success(null);
        }
    }
}
