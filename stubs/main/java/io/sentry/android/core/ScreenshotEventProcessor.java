// Stand-in for Sentry's io.sentry.android.core.ScreenshotEventProcessor: takeScreenshot(activity)
// takes the screenshot, a bitmap of the activity's decor view drawn at its laid-out size (the real one
// encodes it as PNG bytes). A view not laid out yet has no size, and createBitmap throws.
package io.sentry.android.core;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

public final class ScreenshotEventProcessor {
    public Object takeScreenshot(Activity activity) {
        View view = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }
}
