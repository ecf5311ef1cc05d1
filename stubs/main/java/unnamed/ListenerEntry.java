// Stand-in for MapLibre's registered gesture listener entry: the tracker that owns it.
package unnamed;

public final class ListenerEntry {
    public final GestureTracker owner;

    public ListenerEntry(GestureTracker owner) {
        this.owner = owner;
    }
}
