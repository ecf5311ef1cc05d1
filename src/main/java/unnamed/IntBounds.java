/*
 * Clamps an int into a range; e.g. 12 in 0..10 gives 10, and -3 gives 0.
 */
package unnamed;

public final class IntBounds {

    public static int coerceIn(int value, int min, int max) {
        return Math.max(min, Math.min(value, max));
    }
}
