package unnamed;

public final class Strings {
    public static final String TAG = "Session";
}
