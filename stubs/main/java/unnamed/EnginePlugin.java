// Stand-in for the Flutter engine's plugin contract: a plugin attached to and detached from the engine.
package unnamed;

import io.flutter.embedding.engine.plugins.FlutterPlugin$FlutterPluginBinding;

public interface EnginePlugin {
    void onAttachedToEngine(FlutterPlugin$FlutterPluginBinding binding);

    void onDetachedFromEngine(FlutterPlugin$FlutterPluginBinding binding);
}
