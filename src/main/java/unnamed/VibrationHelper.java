/*
 * Wraps an activity's vibrator service. Each call fetches the vibrator again through vibrator(),
 * which turns a device without one into null, so vibrate, cancel and statusMap all degrade quietly
 * instead of failing. vibrate picks one of two fixed waveforms and plays it once. It uses
 * VibrationEffect on API 26 and later and the older long[] call below that.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;

import java.util.LinkedHashMap;
import java.util.Map;

public final class VibrationHelper {
    /**
     * Waveforms alternate off and on times in milliseconds, starting with an off time. This one
     * waits 0, buzzes 150, pauses 100, buzzes 150.
     */
    private static final long[] NOTIFICATION_PATTERN = {0, 150, 100, 150};
    private static final long[] ORDER_PATTERN = {0, 400, 200, 400, 200, 600};

    public final Activity activity;

    public VibrationHelper(Activity activity) {
        this.activity = activity;
    }

    /** The device's vibrator, or null when it has none. */
    public Vibrator vibrator() {
        Vibrator vibrator = activity.getSystemService(Vibrator.class);
        return vibrator != null && vibrator.hasVibrator() ? vibrator : null;
    }

    /** Starts the short notification pattern, or the longer order one; false when nothing can vibrate. */
    public boolean vibrate(boolean order) {
        Vibrator vibrator = vibrator();
        if (vibrator == null) {
            return false;
        }
        long[] pattern = order ? ORDER_PATTERN : NOTIFICATION_PATTERN;
        if (Build.VERSION.SDK_INT >= 26) {
            // A repeat index of -1 plays the waveform once instead of looping from that index.
            vibrator.vibrate(VibrationEffect.createWaveform(pattern, -1));
        } else {
            vibrator.vibrate(pattern, -1);
        }
        return true;
    }

    public void cancel() {
        Vibrator vibrator = vibrator();
        if (vibrator != null) {
            vibrator.cancel();
        }
    }

    public Map<String, Object> statusMap() {
        Vibrator vibrator = vibrator();
        Map<String, Object> status = new LinkedHashMap<>();
        status.put("hasVibrator", vibrator != null);
        // hasAmplitudeControl exists only from API 26, so the version check must come first; &&
        // then skips the call on older devices.
        status.put("amplitudeControl", vibrator != null && Build.VERSION.SDK_INT >= 26 && vibrator.hasAmplitudeControl());
        return status;
    }
}
