// Stand-in for MapLibre's map gesture handler (MapGestureDetector) as the rotate gesture reaches it:
// the map is a plain bearing, scheduled animators start at once, and each finished gesture is counted.
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.PointF;

import java.util.concurrent.CopyOnWriteArrayList;

public final class MapGestureHandler {
    public final GestureSettings settings = new GestureSettings();
    public final TransformHolder transformHolder = new TransformHolder();
    public final MapAnimations animations = new MapAnimations();
    public final CopyOnWriteArrayList<ListenerEntry> listeners = new CopyOnWriteArrayList<>();
    public PointF focalPoint;
    public ValueAnimator rotateAnimator;
    // the map's bearing in degrees
    public double bearing;
    public int finishedGestures;

    public boolean isAnimating() {
        return this.animations.isRunning();
    }

    public void onGestureFinished() {
        this.finishedGestures++;
    }

    public void scheduleAnimator(ValueAnimator animator) {
        this.animations.start(animator);
    }
}
