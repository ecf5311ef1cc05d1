// Stand-in for the Flutter engine's activity binding: the host activity of a plugin, and the plugin's
// listeners for activity results (b) and permission results (f).
package io.flutter.embedding.engine.plugins.activity;

import android.app.Activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityResultListener;
import unnamed.PermissionResultListener;

public final class ActivityPluginBinding {
    public final Activity activity;
    public final List<ActivityResultListener> resultListeners = new CopyOnWriteArrayList<>();
    public final List<PermissionResultListener> permissionListeners = new CopyOnWriteArrayList<>();

    public ActivityPluginBinding(Activity activity) {
        this.activity = activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public void b(ActivityResultListener listener) {
        resultListeners.add(listener);
    }

    public void f(PermissionResultListener listener) {
        permissionListeners.add(listener);
    }
}
