package unnamed;

import java.util.HashSet;

/**
 * Says which gesture types may run; a detector asks it through canHandle.
 */
public final class GesturesManager {
    public final HashSet<Integer> enabledGestures = new HashSet<>();
}
