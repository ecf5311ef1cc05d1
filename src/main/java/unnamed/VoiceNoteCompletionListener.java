package unnamed;

import android.media.MediaPlayer;

public final class VoiceNoteCompletionListener implements MediaPlayer.OnCompletionListener {
    public final AudioRecorderState state;

    public VoiceNoteCompletionListener(AudioRecorderState state) {
        this.state = state;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // The finished player is kept, so that playing the same id again restarts it from the
        // beginning; only the audio focus is given back.
        state.audioManager.abandonAudioFocus(state.focusListener);
    }
}
