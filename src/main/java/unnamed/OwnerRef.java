package unnamed;

/**
 * Marks the collection that owns a backing array, so ArrayUtils.arrayToString can spot the
 * collection among its own elements.
 */
public interface OwnerRef {
}
