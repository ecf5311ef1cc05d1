// Stand-in for the MapLibre transform state the rotate gesture adjusts: its velocity factor, whether
// it is moving, and the flag asking a moving transform for an update.
package unnamed;

public final class MapTransform {
    public float velocityFactor;
    public boolean moving;
    public boolean pendingUpdate;
}
