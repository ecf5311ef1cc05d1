/*
 * Result callback for sending restoration bytes over a method channel. On success it stores the
 * sent bytes into owner.data, on error it only logs and leaves owner.data unchanged, and
 * notImplemented does nothing.
 */
package unnamed;

import android.util.Log;

import io.flutter.plugin.common.MethodChannel;

public final class RestorationResult implements MethodChannel.Result {

    public final Store owner;
    public final byte[] restorationData;

    public RestorationResult(Store owner, byte[] restorationData) {
        this.owner = owner;
        this.restorationData = restorationData;
    }

    @Override
    public void success(Object result) {
        owner.data = restorationData;
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        Log.e(
                "RestorationChannel",
                "Error " + errorCode + " while sending restoration data to framework: " + errorMessage);
    }

    @Override
    public void notImplemented() {
    }
}
