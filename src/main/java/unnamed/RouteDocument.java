package unnamed;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A route answer: its data array holds the routes. */
public final class RouteDocument {
    public static final Companion Companion = new Companion();
    public final List<RouteData> data;

    public RouteDocument(List<RouteData> data) {
        this.data = data;
    }

    public static final class Companion {
        public Serializer serializer() {
            return new Serializer();
        }
    }

    public static final class Serializer {
        /** A missing data array, or an entry that is not an object, throws JSONException. */
        public RouteDocument deserialize(JSONObject object) throws JSONException {
            JSONArray array = object.getJSONArray("data");
            List<RouteData> routes = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                routes.add(new RouteData(array.getJSONObject(i)));
            }
            return new RouteDocument(routes);
        }
    }
}
