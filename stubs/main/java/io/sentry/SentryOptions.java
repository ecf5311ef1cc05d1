// Stand-in for Sentry's io.sentry.SentryOptions: only passed along here, no member is called.
package io.sentry;

public class SentryOptions {
}
