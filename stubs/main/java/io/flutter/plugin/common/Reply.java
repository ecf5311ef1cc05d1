// Stand-in for the Flutter engine's reply to one Dart call: like the engine it takes one answer only.
package io.flutter.plugin.common;

public final class Reply implements MethodChannel.Result {
    public volatile String outcome;
    public volatile Object value;
    public volatile String code;
    public volatile String message;
    public volatile Object details;

    /**
     * Keeps the answer in these public fields, where the engine's reply instead encodes it and
     * sends it back to Dart.
     */
    private synchronized void answer(String outcome, Object value, String code, String message, Object details) {
        if (this.outcome != null) {
            throw new IllegalStateException("Reply already submitted");
        }
        this.value = value;
        this.code = code;
        this.message = message;
        this.details = details;
        this.outcome = outcome;
    }

    @Override
    public void success(Object result) {
        answer("success", result, null, null, null);
    }

    @Override
    public void error(String errorCode, String errorMessage, Object errorDetails) {
        answer("error", null, errorCode, errorMessage, errorDetails);
    }

    @Override
    public void notImplemented() {
        answer("notImplemented", null, null, null, null);
    }
}
