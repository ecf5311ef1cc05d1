// Stand-in for Sentry's io.sentry.SentryLevel, with the one level used here.
package io.sentry;

public enum SentryLevel {
    ERROR
}
