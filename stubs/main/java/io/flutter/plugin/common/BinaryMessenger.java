// Stand-in for the Flutter engine's messenger: it holds the handler of each channel, hands Dart's calls to
// them, and keeps the app's calls towards Dart for the Dart side (the console or a test) to read.
package io.flutter.plugin.common;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class BinaryMessenger {
    public final Map<String, MethodChannel.MethodCallHandler> handlers = new ConcurrentHashMap<>();
    public final List<Invocation> invocations = new CopyOnWriteArrayList<>();

    /** Hands a call from the Dart side to the channel's handler; a channel with none is not implemented. */
    public Reply send(String channel, String method, Object arguments) {
        Reply reply = new Reply();
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            reply.notImplemented();
        } else {
            try {
                handler.onMethodCall(new MethodCall(method, arguments), reply);
            } catch (RuntimeException e) {
                // as the engine does: an uncaught failure in a handler answers the call with an error
                reply.error("error", e.getMessage(), null);
            }
        }
        return reply;
    }

    public static final class Invocation {
        public final String channel;
        public final MethodCall call;
        public final MethodChannel.Result callback;

        public Invocation(String channel, MethodCall call, MethodChannel.Result callback) {
            this.channel = channel;
            this.call = call;
            this.callback = callback;
        }
    }
}
