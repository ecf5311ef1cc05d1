package unnamed;

/**
 * Answers a failed update on the UI thread. The code is the same for every failure; the message
 * (APK_HASH_MISMATCH, WRONG_VERSION, DOWNLOAD_HTTP_404 ...) tells Dart which check failed.
 */
public final class FailureNotifier implements Runnable {
    public final io.flutter.plugin.common.a result;
    public final Exception exception;

    public FailureNotifier(io.flutter.plugin.common.a result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override // java.lang.Runnable
    public final void run() {
        this.result.b("UPDATE_FAILED", this.exception.getMessage(), null);
    }
}
