// Stand-in for the Flutter engine's method-call handler contract under its short name.
package io.flutter.plugin.common;

public interface d {
    void onMethodCall(MethodCall call, MethodChannel.Result result);
}
