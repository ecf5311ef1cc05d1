package unnamed;

import android.animation.Animator;

import org.maplibre.android.maps.RotateGestureListener;

/**
 * Watches a gesture's animator. Kind 1: the rotation fling of the map listener.
 */
public final class GestureAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final RotateGestureListener mapListener;

    public GestureAnimatorListener(int kind, RotateGestureListener mapListener) {
        this.kind = kind;
        this.mapListener = mapListener;
    }

    @Override
    public final void onAnimationStart(Animator animation) {
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        switch (this.kind) {
            case 1:
                // Also reached after a cancel, so a cut-off fling finishes the gesture too.
                this.mapListener.handler.onGestureFinished();
                return;
        }
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
    }

    @Override
    public final void onAnimationRepeat(Animator animation) {
    }
}
