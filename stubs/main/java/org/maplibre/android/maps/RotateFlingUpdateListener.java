// Stand-in for MapLibre's update listener of the rotation fling animator: each frame turns the map by
// the animated angle. The real map turns about the focal point; the plain bearing here has no centre.
package org.maplibre.android.maps;

import android.animation.ValueAnimator;
import android.graphics.PointF;

public final class RotateFlingUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    public final RotateGestureListener listener;

    public RotateFlingUpdateListener(RotateGestureListener listener, PointF focalPoint) {
        this.listener = listener;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        this.listener.handler.bearing += (Float) animation.getAnimatedValue();
    }
}
