// Stand-in for Sentry's build info provider under its short name q0, which the first-draw registration
// (internal.util.k.b) is handed; nothing here asks it anything.
package io.sentry.android.core;

public final class q0 {
}
