package unnamed;

public final class MathUtils {

    /** Degrees brought into 0..359, e.g. -90 gives 270 and 450 gives 90. */
    public static int normalize(int degrees) {
        return Math.floorMod(degrees, 360);
    }
}
