package unnamed;

import android.animation.Animator;

/**
 * Watches a gesture's animator. Kind 1: the rotation fling of the map listener.
 */
public final class GestureAnimatorListener implements Animator.AnimatorListener {
    public final int kind;
    public final org.maplibre.android.maps.b mapListener;

    public GestureAnimatorListener(int kind, org.maplibre.android.maps.b mapListener) {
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
                this.mapListener.f.onGestureFinished();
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
