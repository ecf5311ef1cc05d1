package unnamed;

/**
 * Passed to PolicyValue, which logs through android.util.Log itself.
 */
public interface ValueLogger {
}
