// Stand-in for Sentry's session replay capture strategy under its short name g, a kind of e.
package io.sentry.android.replay.capture;

public final class g extends e {
}
