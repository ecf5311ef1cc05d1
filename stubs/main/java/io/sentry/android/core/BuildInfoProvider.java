// Stand-in for Sentry's io.sentry.android.core.BuildInfoProvider, which the first-draw registration
// (FirstDrawDoneListener.registerForNextDraw) is handed; nothing here asks it anything.
package io.sentry.android.core;

public final class BuildInfoProvider {
}
