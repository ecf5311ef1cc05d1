package unnamed;

import io.flutter.plugin.common.MethodChannel;

/**
 * Answers a failed update on the UI thread. The code is the same for every failure; the message
 * (APK_HASH_MISMATCH, WRONG_VERSION, DOWNLOAD_HTTP_404 ...) tells Dart which check failed.
 */
public final class FailureNotifier implements Runnable {
    public final MethodChannel.Result result;
    public final Exception exception;

    public FailureNotifier(MethodChannel.Result result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.result.error("UPDATE_FAILED", this.exception.getMessage(), null);
    }
}
