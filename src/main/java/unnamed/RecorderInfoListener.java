package unnamed;

import android.media.MediaRecorder;

public final class RecorderInfoListener implements MediaRecorder.OnInfoListener {
    public final AudioRecorderState state;

    public RecorderInfoListener(AudioRecorderState state) {
        this.state = state;
    }

    @Override
    public void onInfo(MediaRecorder mr, int what, int extra) {
        // At the maximum duration the recording is over; finish then must not stop it again.
        if (what == MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED) {
            mr.stop();
            state.paused = true;
        }
    }
}
