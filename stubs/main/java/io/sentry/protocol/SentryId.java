// Stand-in for Sentry's io.sentry.protocol.SentryId, an event or replay id; only passed along here, so
// each instance is its own id.
package io.sentry.protocol;

public final class SentryId {
}
