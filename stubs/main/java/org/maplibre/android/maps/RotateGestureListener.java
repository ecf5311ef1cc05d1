// Stand-in for MapLibre's rotate gesture listener (MapGestureDetector's RotateGestureListener): the
// thresholds the rotate detector reads, and onRotate(detector, angle), which turns the map.
package org.maplibre.android.maps;

import unnamed.MapGestureHandler;
import unnamed.RotateGestureDetector;

public final class RotateGestureListener {
    public final MapGestureHandler handler;
    public final float rotatingVelocityFactor;
    public final float angularVelocityMultiplier;
    public final float minFlingAngularVelocity;
    // smallest angle-to-speed ratio for a fling while the map is moving
    public final double minMovingFlingRatio;
    public final float releaseVelocityFactor;

    public RotateGestureListener(MapGestureHandler handler, float rotatingVelocityFactor,
            float angularVelocityMultiplier, float minFlingAngularVelocity, double minMovingFlingRatio,
            float releaseVelocityFactor) {
        this.handler = handler;
        this.rotatingVelocityFactor = rotatingVelocityFactor;
        this.angularVelocityMultiplier = angularVelocityMultiplier;
        this.minFlingAngularVelocity = minFlingAngularVelocity;
        this.minMovingFlingRatio = minMovingFlingRatio;
        this.releaseVelocityFactor = releaseVelocityFactor;
    }

    public void onRotate(RotateGestureDetector detector, float angle) {
        this.handler.bearing += angle;
    }
}
