package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;

public final class AudioFocusListener implements AudioManager.OnAudioFocusChangeListener {
    public final AudioRecorderState state;

    public AudioFocusListener(AudioRecorderState state) {
        this.state = state;
    }

    @Override
    public void onAudioFocusChange(int focusChange) {
        // Every loss, even one that would allow ducking, pauses: a voice note is speech.
        MediaPlayer player = state.player;
        if (focusChange < 0 && player != null && player.isPlaying()) {
            player.pause();
        }
    }
}
