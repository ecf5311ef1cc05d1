package unnamed;

import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.plugin.common.MethodChannel;

/**
 * State of the alert tone player (channel 3). Each tone's listeners carry the token that was
 * active when it started; moving the token on makes late calls from an older player do nothing.
 */
public final class MediaHolder {
    public final MainActivity activity;
    public final AudioManager audioManager;
    public final VibrationHelper vibration;
    public final AudioAttributes attributes = new AudioAttributes.Builder()
            .setUsage(AudioAttributes.USAGE_NOTIFICATION)
            .setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION)
            .build();
    public long activeToken;
    public MediaPlayer player;
    public String kind;
    public MethodChannel.Result pendingResult;
    public String lastKind;
    public int duration;
    public int plays;

    public MediaHolder(MainActivity activity) {
        this.activity = activity;
        this.audioManager = activity.getSystemService(AudioManager.class);
        this.vibration = new VibrationHelper(activity);
    }

    public void stopAll() {
        release();
        vibration.cancel();
    }

    /** Ends the current tone; a play still waiting for its tone to start answers false. */
    public void release() {
        activeToken++;
        MediaPlayer current = player;
        player = null;
        kind = null;
        if (current != null) {
            current.release();
        }
        MethodChannel.Result pending = pendingResult;
        pendingResult = null;
        if (pending != null) {
            pending.success(Boolean.FALSE);
        }
    }
}
