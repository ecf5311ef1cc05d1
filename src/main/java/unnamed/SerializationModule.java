package unnamed;

import org.json.JSONException;
import org.json.JSONObject;

/** The JSON format the app decodes its documents with. */
public final class SerializationModule {
    public static final SerializationModule json = new SerializationModule();

    /** Malformed text throws JSONException, as does a document the serializer cannot read. */
    public RouteDocument decode(RouteDocument.Serializer serializer, String text) throws JSONException {
        return serializer.deserialize(new JSONObject(text));
    }
}
