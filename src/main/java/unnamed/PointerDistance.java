package unnamed;

/**
 * The vector from one pointer to another in the previous and in the current event.
 */
public final class PointerDistance {
    public final float previousDx;
    public final float previousDy;
    public final float currentDx;
    public final float currentDy;

    public PointerDistance(float previousDx, float previousDy, float currentDx, float currentDy) {
        this.previousDx = previousDx;
        this.previousDy = previousDy;
        this.currentDx = currentDx;
        this.currentDy = currentDy;
    }
}
