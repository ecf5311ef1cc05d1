// Stand-in for Sentry's first-draw listener under its short name k: b(view, runnable, buildInfo) installs
// a listener on the view that runs the runnable once, at the view's next draw.
package io.sentry.android.core.internal.util;

import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewTreeObserver;

import io.sentry.android.core.q0;

public final class k {
    public static void b(View view, Runnable runnable, q0 buildInfo) {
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
