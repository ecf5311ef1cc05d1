// Stand-in for Sentry's io.sentry.android.replay.capture.SessionCaptureStrategy, a kind of
// BaseCaptureStrategy.
package io.sentry.android.replay.capture;

public final class SessionCaptureStrategy extends BaseCaptureStrategy {
}
