// Stand-in for MapLibre's rotate gesture listener (MapGestureDetector's RotateGestureListener under its
// short name): the thresholds the rotate detector reads, and a(detector, angle), which turns the map.
package org.maplibre.android.maps;

import unnamed.MapGestureHandler;
import unnamed.RotateGestureDetector;

public final class b {
    public final MapGestureHandler f;
    // velocity factor set while rotating
    public final float a;
    // angular speed multiplier of the fling
    public final float b;
    // smallest fling angular speed
    public final float c;
    // smallest angle-to-speed ratio for a fling while the map is moving
    public final double d;
    // velocity factor set at release
    public final float e;

    public b(MapGestureHandler f, float a, float b, float c, double d, float e) {
        this.f = f;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    public void a(RotateGestureDetector detector, float angle) {
        this.f.bearing += angle;
    }
}
