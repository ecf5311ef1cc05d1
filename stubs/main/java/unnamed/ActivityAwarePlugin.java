// Stand-in for the Flutter engine's activity-aware plugin contract.
package unnamed;

import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;

public interface ActivityAwarePlugin {
    void onAttachedToActivity(ActivityPluginBinding binding);

    void onDetachedFromActivity();

    void onDetachedFromActivityForConfigChanges();

    void onReattachedToActivityForConfigChanges(ActivityPluginBinding binding);
}
