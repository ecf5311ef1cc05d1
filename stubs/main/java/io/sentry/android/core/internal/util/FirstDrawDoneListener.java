// Stand-in for Sentry's io.sentry.android.core.internal.util.FirstDrawDoneListener: registerForNextDraw
// installs a listener on the view that runs the runnable once, at the view's next draw.
package io.sentry.android.core.internal.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import io.sentry.android.core.BuildInfoProvider;

public final class FirstDrawDoneListener {
    public static void registerForNextDraw(View view, Runnable runnable, BuildInfoProvider buildInfoProvider) {
        view.getViewTreeObserver().addOnDrawListener(new ViewTreeObserver.OnDrawListener() {
            private boolean drawn;

            @Override
            public void onDraw() {
                if (this.drawn) {
                    return;
                }
                this.drawn = true;
                // A draw listener cannot be removed while the draw is dispatched.
                ViewTreeObserver.OnDrawListener self = this;
                new Handler(Looper.getMainLooper()).post(() -> {
                    // The view's observer, which its window's observer replaces once it is attached.
                    ViewTreeObserver observer = view.getViewTreeObserver();
                    if (observer.isAlive()) {
                        observer.removeOnDrawListener(self);
                    }
                });
                runnable.run();
            }
        });
    }
}
