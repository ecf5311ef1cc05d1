/*
 * Holds a NavigationSink and the last location fix, which callers set.
 */
package unnamed;

public final class NavigationLocationHolder {
    public final NavigationSink sink;
    public LocationFix lastFix;

    public NavigationLocationHolder(NavigationSink sink) {
        this.sink = sink;
    }
}
