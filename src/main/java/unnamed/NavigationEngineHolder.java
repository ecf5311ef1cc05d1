package unnamed;

/**
 * The navigation engine of one activity: its controller, the location side that feeds it, and
 * whether a route is ready for guidance.
 */
public final class NavigationEngineHolder {
    public final NavigationController navigation;
    public final NavigationLocationHolder location;
    public boolean routeReady;
    public int generation;

    public NavigationEngineHolder() {
        this.navigation = new NavigationController();
        this.location = new NavigationLocationHolder(new NavigationSink(this.navigation));
    }

    /** Ends guidance: the route and its fixes are dropped and no route is ready. */
    public void stop() {
        this.routeReady = false;
        this.navigation.reset();
    }
}
