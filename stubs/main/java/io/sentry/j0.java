package io.sentry;

import android.content.Context;

/**
 * Stands in for io.sentry.j0, an obfuscated builder in the Sentry Android SDK: it makes a value from
 * the application Context (LazyProvider calls e once and keeps the result).
 */
public interface j0 {
    Object e(Context context);
}
