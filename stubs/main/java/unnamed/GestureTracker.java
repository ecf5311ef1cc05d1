// Stand-in for the MapLibre tracker a gesture listener entry belongs to: only an active one is
// dispatched to, and it keeps the event codes it was given.
package unnamed;

import java.util.ArrayList;

public final class GestureTracker {
    public boolean active;
    public final ArrayList<Integer> events = new ArrayList<>();

    public static boolean isActive(GestureTracker tracker) {
        return tracker.active;
    }

    public void dispatch(int event, Object first, Object second) {
        this.events.add(event);
    }
}
