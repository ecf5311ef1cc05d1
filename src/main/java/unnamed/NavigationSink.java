package unnamed;

/** Where the app's own location fixes enter the navigation engine. */
public final class NavigationSink {
    public final NavigationController controller;

    public NavigationSink(NavigationController controller) {
        this.controller = controller;
    }

    public void submit(LocationFix fix) {
        this.controller.onFix(fix);
    }
}
