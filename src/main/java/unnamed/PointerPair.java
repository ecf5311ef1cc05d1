package unnamed;

import android.util.Pair;

/**
 * Two pointer ids, first and second; equal pairs find the same entry of a map.
 */
public final class PointerPair extends Pair<Integer, Integer> {
    public PointerPair(Integer first, Integer second) {
        super(first, second);
    }
}
