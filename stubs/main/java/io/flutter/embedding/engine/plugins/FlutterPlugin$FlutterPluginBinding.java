// Stand-in for the Flutter engine's plugin binding: what a plugin gets when it is attached to the engine
// (a = the application context, b = the engine's messenger).
package io.flutter.embedding.engine.plugins;

import android.content.Context;

import io.flutter.plugin.common.BinaryMessenger;

public final class FlutterPlugin$FlutterPluginBinding {
    public final Context a;
    public final BinaryMessenger b;

    public FlutterPlugin$FlutterPluginBinding(Context context, BinaryMessenger messenger) {
        this.a = context;
        this.b = messenger;
    }
}
