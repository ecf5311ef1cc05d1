// Stand-in for MapLibre's running map animations behind MapGestureHandler.animations: the animators
// started here, which cancel() stops.
package unnamed;

import android.animation.Animator;

import java.util.ArrayList;

public final class MapAnimations {
    public final ArrayList<Animator> animators = new ArrayList<>();

    public void start(Animator animator) {
        this.animators.add(animator);
        animator.start();
    }

    public boolean isRunning() {
        for (Animator animator : this.animators) {
            if (animator.isRunning()) {
                return true;
            }
        }
        return false;
    }

    public void cancel() {
        ArrayList<Animator> running = new ArrayList<>(this.animators);
        this.animators.clear();
        for (Animator animator : running) {
            animator.cancel();
        }
    }
}
