package unnamed;

import org.json.JSONObject;

/** One route entry of a RouteDocument, kept as the JSON object it was given as. */
public final class RouteData {
    public final JSONObject json;

    public RouteData(JSONObject json) {
        this.json = json;
    }
}
