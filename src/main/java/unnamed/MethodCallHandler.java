/*
 * Flutter method-channel handler that serves "get" and "put" on a Store. "get" marks the store as
 * requested, then either parks the result until loading finishes or answers at once with the data
 * converted to a map. "put" replaces the raw bytes, and every other method answers notImplemented.
 */
package unnamed;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class MethodCallHandler implements MethodChannel.MethodCallHandler {
    public final Store store;

    public MethodCallHandler(Store firebaseStore) {
        this.store = firebaseStore;
    }

    @Override
    public final void onMethodCall(MethodCall call, MethodChannel.Result result) {
        String method = call.method;
        Object arguments = call.arguments;
        boolean equals = method.equals("get");
        Store firebaseStore = this.store;
        if (equals) {
            firebaseStore.requested = true;
            // The answer is deferred only while the store is enabled and not yet loaded, so a
            // disabled store answers at once even before loading. Only one pending result is held,
            // and a second early "get" replaces the first.
            if (!firebaseStore.loaded && firebaseStore.enabled) {
                // answered later, once the data is loaded
                firebaseStore.pendingResult = result;
                return;
            } else {
                result.success(Store.toMap(firebaseStore.data));
                return;
            }
        } else if (!method.equals("put")) {
            result.notImplemented();
        } else {
            // The arguments must be a byte array or null for the cast to succeed. put leaves the
            // loaded flag unchanged.
            firebaseStore.data = (byte[]) arguments;
            result.success(null);
        }
    }
}
