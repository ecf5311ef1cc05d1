// Stand-in for Sentry's AndroidEvaluator (nested in AndroidLazyEvaluator there): evaluate(context)
// makes a value from the application Context; LazyProvider calls it once and keeps the result.
package io.sentry;

import android.content.Context;

public interface AndroidEvaluator {
    Object evaluate(Context context);
}
