package unnamed;

public final class HashCodes {

    /** One step of the usual 31-based hash: (seed + hash of value) times the multiplier. */
    public static int combine(int seed, int multiplier, Object value) {
        return (seed + value.hashCode()) * multiplier;
    }
}
