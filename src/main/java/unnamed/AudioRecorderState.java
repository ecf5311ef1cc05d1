package unnamed;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

/** The voice-note recorder and player of channel 4, and the folder their recordings live in. */
public final class AudioRecorderState {
    public final MainActivity activity;
    public final AudioManager audioManager;
    public final AudioFocusListener focusListener;
    public final File dir;
    public MediaRecorder recorder;
    public File file;
    public long startedAt;
    public boolean paused;
    public MediaPlayer player;
    public String playingId;
    public MethodChannel.Result pendingResult;
    public MethodChannel.Result permissionResult;

    public AudioRecorderState(MainActivity activity) {
        this.activity = activity;
        this.audioManager = activity.getSystemService(AudioManager.class);
        this.focusListener = new AudioFocusListener(this);
        this.dir = new File(activity.getFilesDir(), "voice_notes");
        dir.mkdirs();
    }

    public File fileFor(String id) {
        File recording = new File(dir, id + ".m4a");
        // An id such as "../x" or "a/b" would name a file outside the folder.
        if (!dir.equals(recording.getParentFile())) {
            throw new IllegalArgumentException();
        }
        return recording;
    }

    /** Ends playback; a play still waiting for its player to prepare answers LOCAL_AUDIO. */
    public void stopPlayback() {
        MediaPlayer current = player;
        player = null;
        playingId = null;
        if (current != null) {
            current.release();
        }
        audioManager.abandonAudioFocus(focusListener);
        MethodChannel.Result pending = pendingResult;
        pendingResult = null;
        if (pending != null) {
            pending.error("LOCAL_AUDIO", "Local audio unavailable", null);
        }
    }

    /** Ends playback and any recording, deleting the unfinished recording's file. */
    public void reset() {
        stopPlayback();
        MediaRecorder current = recorder;
        File unfinished = file;
        recorder = null;
        file = null;
        if (current != null) {
            try {
                if (!paused) {
                    current.stop();
                }
            } catch (RuntimeException ignored) {
                // stop() throws when nothing was recorded yet; the file goes either way.
            }
            current.release();
        }
        if (unfinished != null) {
            unfinished.delete();
        }
    }
}
