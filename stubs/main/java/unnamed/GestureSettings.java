// Stand-in for MapLibre's UiSettings switches the rotate gesture reads; all on, as the map starts.
package unnamed;

public final class GestureSettings {
    public boolean rotateEnabled = true;
    public boolean trackingEnabled = true;
    public boolean flingEnabled = true;
}
