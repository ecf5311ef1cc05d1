package unnamed;

import android.content.Context;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.VelocityTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Set;

/**
 * Base of the map's two-finger gestures. It follows the pointers of the MotionEvents it is given,
 * measures the first two pointers on each move and hands the move to onRotate(). Releasing a
 * gesture in progress computes the release velocities and calls startFlingAnimation().
 */
public abstract class GestureDetector {
    public final GesturesManager manager;
    // The gesture's listener, set by whoever owns the detector (the map for rotation).
    public Object listener;
    public final ArrayList<Integer> pointerIdList = new ArrayList<>();
    public final HashMap<PointerPair, PointerDistance> pointersDistanceMap = new HashMap<>();
    public MotionEvent currentEvent;
    public MotionEvent previousEvent;
    public PointF focalPoint = new PointF();
    public boolean inProgress;
    public float velocityX;
    public float velocityY;
    private VelocityTracker velocityTracker;

    public GestureDetector(Context context, GesturesManager manager) {
        this.manager = manager;
    }

    public abstract Set getSupportedGestures();

    public abstract void reset();

    public abstract boolean onRotate();

    public boolean canHandle(int type) {
        return this.manager.enabledGestures.contains(type);
    }

    public void gestureStarted() {
        this.inProgress = true;
    }

    // Velocities are in pixels per second, of the first pointer still tracked.
    public void startFlingAnimation() {
        this.inProgress = false;
        this.velocityTracker.computeCurrentVelocity(1000);
        this.velocityX = this.velocityTracker.getXVelocity();
        this.velocityY = this.velocityTracker.getYVelocity();
    }

    public boolean onTouchEvent(MotionEvent event) {
        // The caller may recycle its event, so copies are kept.
        if (this.previousEvent != null) {
            this.previousEvent.recycle();
        }
        this.previousEvent = this.currentEvent;
        this.currentEvent = MotionEvent.obtain(event);
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(event);
        float sumX = 0.0f;
        float sumY = 0.0f;
        int count = event.getPointerCount();
        for (int i = 0; i < count; i++) {
            sumX += event.getX(i);
            sumY += event.getY(i);
        }
        this.focalPoint = new PointF(sumX / count, sumY / count);
        boolean handled = false;
        int action = event.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_POINTER_DOWN:
                this.pointerIdList.add(event.getPointerId(event.getActionIndex()));
                // A new finger starts the measure anew.
                reset();
                break;
            case MotionEvent.ACTION_MOVE:
                if (this.pointerIdList.size() >= 2 && measure()) {
                    handled = onRotate();
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (action == MotionEvent.ACTION_CANCEL) {
                    this.pointerIdList.clear();
                } else {
                    this.pointerIdList.remove(Integer.valueOf(event.getPointerId(event.getActionIndex())));
                }
                if (this.inProgress && this.pointerIdList.size() < 2) {
                    startFlingAnimation();
                    handled = true;
                }
                if (this.pointerIdList.isEmpty()) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                }
                break;
            default:
                break;
        }
        return handled;
    }

    // Stores the previous and current vectors from the first pointer to the second. False when
    // either event lacks one of them.
    private boolean measure() {
        int first = this.pointerIdList.get(0);
        int second = this.pointerIdList.get(1);
        MotionEvent previous = this.previousEvent;
        MotionEvent current = this.currentEvent;
        int previousFirst = previous.findPointerIndex(first);
        int previousSecond = previous.findPointerIndex(second);
        int currentFirst = current.findPointerIndex(first);
        int currentSecond = current.findPointerIndex(second);
        if (previousFirst < 0 || previousSecond < 0 || currentFirst < 0 || currentSecond < 0) {
            return false;
        }
        this.pointersDistanceMap.clear();
        this.pointersDistanceMap.put(new PointerPair(first, second), new PointerDistance(
                previous.getX(previousSecond) - previous.getX(previousFirst),
                previous.getY(previousSecond) - previous.getY(previousFirst),
                current.getX(currentSecond) - current.getX(currentFirst),
                current.getY(currentSecond) - current.getY(currentFirst)));
        return true;
    }
}
