/*
 * Two-finger rotate detector for map gestures. onRotate measures the angle change between the
 * first two pointers from the atan2 of their current and previous offset vectors, and adds it to a
 * running total. Before the gesture is in progress, it checks thresholds and may start it; once
 * started, each nonzero delta goes to the map's rotate listener. startFlingAnimation turns the
 * release velocity into a clamped angular velocity and animates it down to zero, or ends the
 * gesture if no fling qualifies.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.view.animation.DecelerateInterpolator;

import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

import org.maplibre.android.maps.RotateFlingUpdateListener;
import org.maplibre.android.maps.RotateGestureListener;

public final class RotateGestureDetector extends GestureDetector {
    /**
     * Only gesture type 2 is reported as supported.
     */
    public static final HashSet ENABLED_GESTURES;
    public float angleDelta;
    /**
     * The accumulated angle must reach minAngle in magnitude before canHandle allows the gesture.
     */
    public float minAngle;
    public float totalAngle;

    static {
        HashSet hashSet = new HashSet();
        ENABLED_GESTURES = hashSet;
        hashSet.add(2);
    }

    public RotateGestureDetector(Context context, GesturesManager listener) {
        super(context, listener);
    }

    @Override
    public final boolean canHandle(int type) {
        // The type argument is ignored, and type 2 is always checked with the superclass. With
        // minAngle 15 and totalAngle -10, this returns false.
        if (Math.abs(this.totalAngle) < this.minAngle || !super.canHandle(2)) {
            return false;
        }
        return true;
    }

    @Override
    public final HashSet getSupportedGestures() {
        return ENABLED_GESTURES;
    }

    @Override
    public final void reset() {
        // Only the running total is cleared, and angleDelta keeps its last value.
        this.totalAngle = 0.0f;
    }

    @Override
    public final boolean onRotate() {
        // The first two pointer ids select the pair, so the distance map must hold an entry for
        // that ordered pair.
        PointerDistance distance = (PointerDistance) this.pointersDistanceMap.get(new PointerPair((Integer) this.pointerIdList.get(0), (Integer) this.pointerIdList.get(1)));
        // For example, a previous vector (1, 0) at 0 radians and a current vector (0, 1) at pi/2
        // give a delta of 90 degrees.
        float degrees = (float) Math.toDegrees(Math.atan2((double) distance.currentDy, (double) distance.currentDx) - Math.atan2((double) distance.previousDy, (double) distance.previousDx));
        this.angleDelta = degrees;
        this.totalAngle += degrees;
        // Deltas are forwarded only once the gesture is in progress and the delta is nonzero.
        // Otherwise control takes the start path, which also happens for a zero delta during a
        // gesture.
        if (!this.inProgress || this.angleDelta == 0.0f) {
            if (canHandle(2)) {
                RotateGestureListener mapListener = (RotateGestureListener) this.listener;
                MapGestureHandler handler = mapListener.handler;
                GestureSettings uiSettings = handler.settings;
                if (uiSettings.rotateEnabled) {
                    float deltaAbs = Math.abs(this.angleDelta);
                    double eventTime = (double) this.currentEvent.getEventTime();
                    double previousEventTime = (double) this.previousEvent.getEventTime();
                    double elapsed = eventTime - previousEventTime;
                    // A zero time between events skips the start check, so the speed is never
                    // divided by zero.
                    if (elapsed != 0.0d) {
                        // For example, a 3-degree change over 20 ms gives a speed of 0.15.
                        double speed = deltaAbs / elapsed;
                        float totalAbs = Math.abs(this.totalAngle);
                        // speed is in degrees per ms. Below 0.04 never starts. Above 0.07 needs
                        // a total of at least 5 degrees, above 0.15 at least 7, and above 0.5 at
                        // least 15. At 0.1 deg/ms, 4 degrees is refused and 6 starts.
                        if (!(speed < 0.04d) && (!(speed > 0.07d) || !(totalAbs < 5.0f))) {
                            if (speed <= 0.15d || totalAbs >= 7.0f) {
                                if (speed <= 0.5d || totalAbs >= 15.0f) {
                                    // With tracking on, the transform gets the rotating velocity
                                    // factor, and a transform already moving is flagged for a
                                    // pending update.
                                    if (uiSettings.trackingEnabled) {
                                        MapTransform transform = (MapTransform) handler.transformHolder.transform;
                                        transform.velocityFactor = mapListener.rotatingVelocityFactor;
                                        if (transform.moving) {
                                            transform.pendingUpdate = true;
                                        }
                                    }
                                    // Any running map animation is cancelled before the rotation
                                    // starts.
                                    if (handler.isAnimating()) {
                                        handler.animations.cancel();
                                    }
                                    for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) handler.listeners) {
                                        GestureTracker tracker = entry.owner;
                                        // Each active tracker is notified with event 8 when the
                                        // rotation starts.
                                        if (GestureTracker.isActive(tracker)) {
                                            tracker.dispatch(8, null, null);
                                        }
                                    }
                                    // gestureStarted marks the gesture as in progress, so later
                                    // calls take the forwarding path.
                                    gestureStarted();
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
            return false;
        }
        ((RotateGestureListener) this.listener).onRotate(this, this.angleDelta);
        return true;
    }

    @Override
    public final void startFlingAnimation() {
        super.startFlingAnimation();
        // A zero last delta zeroes both velocities, which makes the computed angular velocity 0.
        if (this.angleDelta == 0.0f) {
            this.velocityX = 0.0f;
            this.velocityY = 0.0f;
        }
        float startVelocityX = this.velocityX;
        float startVelocityY = this.velocityY;
        PointF focal = this.focalPoint;
        float focalX = focal.x;
        // The angular velocity is |y*vx + x*vy| / (x^2 + y^2) at the focal point, with its sign
        // taken from angleDelta. For focal point (3, 4), vx 10 and vy 0, this gives 40 / 25 = 1.6.
        double dot = focal.y * startVelocityX + startVelocityY * focalX;
        double focalXSquared = Math.pow(focalX, 2.0d);
        float angularVelocity = Math.abs((float) (dot / (Math.pow(this.focalPoint.y, 2.0d) + focalXSquared)));
        if (this.angleDelta < 0.0f) {
            angularVelocity = -angularVelocity;
        }
        RotateGestureListener mapListener = (RotateGestureListener) this.listener;
        float flingVelocityX = this.velocityX;
        float flingVelocityY = this.velocityY;
        MapGestureHandler handler = mapListener.handler;
        GestureSettings settings = handler.settings;
        if (settings.trackingEnabled) {
            handler.transformHolder.transform.velocityFactor = mapListener.releaseVelocityFactor;
        }
        for (ListenerEntry entry : (CopyOnWriteArrayList<ListenerEntry>) handler.listeners) {
            entry.getClass();
        }
        // Scaled by mapListener.angularVelocityMultiplier, then clamped to the range -30..30.
        float max = Math.max(-30.0f, Math.min(30.0f, angularVelocity * mapListener.angularVelocityMultiplier));
        float absVelocityX = Math.abs(flingVelocityX);
        // speed adds the absolute velocity components. If both are 0, the ratio is infinite or
        // NaN, neither is below minMovingFlingRatio, and only the other two conditions can stop
        // the fling.
        float speed = Math.abs(flingVelocityY) + absVelocityX;
        double ratio = Math.abs(this.angleDelta) / speed;
        // No fling when flinging is disabled, when the clamped speed is below minFlingAngularVelocity,
        // or when the map is moving and the angle-to-speed ratio is under minMovingFlingRatio.
        if (!settings.flingEnabled || Math.abs(max) < mapListener.minFlingAngularVelocity || (handler.transformHolder.transform.moving && ratio < mapListener.minMovingFlingRatio)) {
            handler.onGestureFinished();
            return;
        }
        double absMax = Math.abs(max);
        // The duration is (ln(e^-2 + |max|) + 2) * 150 ms. At the clamp limit of 30, this gives
        // about 810 ms, and as |max| nears 0 it nears 0 ms.
        long duration = (long) ((Math.log(1.0d / Math.pow(2.718281828459045d, 2.0d) + absMax) + 2.0d) * 150.0d);
        PointF pointF = handler.focalPoint;
        // The handler's focal point is used when set, otherwise the detector's own.
        if (pointF == null) {
            pointF = this.focalPoint;
        }
        // The animator runs from the clamped angular velocity down to 0, slowing as it goes.
        ValueAnimator animator = ValueAnimator.ofFloat(max, 0.0f);
        animator.setDuration(duration);
        animator.setInterpolator(new DecelerateInterpolator());
        animator.addUpdateListener(new RotateFlingUpdateListener(mapListener, pointF));
        animator.addListener(new GestureAnimatorListener(1, mapListener));
        handler.rotateAnimator = animator;
        handler.scheduleAnimator(animator);
    }
}
