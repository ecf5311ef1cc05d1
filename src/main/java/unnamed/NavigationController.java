package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Guides along the route it was given, with the location fixes handed to it in order. */
public final class NavigationController {
    public RouteData route;
    public final List<LocationFix> fixes = new ArrayList<>();

    public void reset() {
        this.route = null;
        this.fixes.clear();
    }

    public void setRoute(RouteData route) {
        this.route = route;
    }

    public void onFix(LocationFix fix) {
        this.fixes.add(fix);
    }
}
