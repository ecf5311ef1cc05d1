package unnamed;

import android.content.Context;
import android.os.IBinder;

/**
 * The device's sidecar window extension (androidx.window.sidecar, a vendor library), when present.
 */
public final class BackendExtension {
    public final Object sidecar;

    public BackendExtension(Context context) {
        Object found;
        try {
            found = Class.forName("androidx.window.sidecar.SidecarProvider")
                    .getMethod("getSidecarImpl", Context.class).invoke(null, context.getApplicationContext());
        } catch (Throwable t) {
            found = null;
        }
        this.sidecar = found;
    }

    /** True when the sidecar exists and has the calls a backend reads layouts with. */
    public boolean isValid() {
        if (sidecar == null) {
            return false;
        }
        try {
            sidecar.getClass().getMethod("getDeviceState");
            sidecar.getClass().getMethod("getWindowLayoutInfo", IBinder.class);
            return true;
        } catch (NoSuchMethodException e) {
            return false;
        }
    }
}
