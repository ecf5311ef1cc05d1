package unnamed;

import android.media.MediaPlayer;

public final class PlayerErrorListener implements MediaPlayer.OnErrorListener {
    public final AudioRecorderState state;

    public PlayerErrorListener(AudioRecorderState state) {
        this.state = state;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        state.stopPlayback();
        // Handled: MediaPlayer then does not call the completion listener.
        return true;
    }
}
