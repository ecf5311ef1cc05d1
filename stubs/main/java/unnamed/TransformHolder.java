// Stand-in for the MapLibre object behind MapGestureHandler.transformHolder that holds the map
// transform state the rotate gesture adjusts.
package unnamed;

public final class TransformHolder {
    public final MapTransform transform = new MapTransform();
}
