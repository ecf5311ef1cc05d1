// Stand-in for Sentry's io.sentry.ILogger, with the one log form called here.
package io.sentry;

public interface ILogger {
    void log(SentryLevel level, String message, Throwable throwable);
}
