package unnamed;

public final class WhenErrors {

    /** A switch over an enum met a value none of its branches covers. */
    public static void noMatch() {
        throw new IllegalStateException("No branch matched");
    }
}
