package unnamed;

import java.util.HashMap;
import java.util.Map;

import io.flutter.plugin.common.MethodChannel;

/**
 * The restoration data of the Dart side. Dart reads it with "get" and replaces it with "put"
 * (MethodCallHandler); the host hands the saved bytes back with restore once the activity is
 * (re)created.
 */
public final class Store {
    public final MethodChannel channel;
    public final boolean enabled;
    public boolean requested;
    public boolean loaded;
    public MethodChannel.Result pendingResult;
    public byte[] data;

    public Store(MethodChannel channel, boolean enabled) {
        this.channel = channel;
        this.enabled = enabled;
    }

    public static Map<String, Object> toMap(byte[] data) {
        Map<String, Object> map = new HashMap<>();
        map.put("enabled", true);
        map.put("data", data);
        return map;
    }

    /**
     * A get that waits for the data is answered now. If Dart already read the store, the data is
     * pushed to it and kept only once Dart acknowledges it (RestorationResult).
     */
    public void restore(byte[] data) {
        this.loaded = true;
        if (this.pendingResult != null) {
            this.pendingResult.success(toMap(data));
            this.pendingResult = null;
            this.data = data;
        } else if (this.requested) {
            this.channel.invokeMethod("push", toMap(data), new RestorationResult(this, data));
        } else {
            this.data = data;
        }
    }
}
