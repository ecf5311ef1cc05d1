// Stand-in for the Dart side of the app's channels: it sends method calls through the engine stand-in,
// lets the main looper and the app's background work run until the reply comes, and turns JSON into the
// values the engine carries and back (byte[] travels as "base64:<data>").
package console;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.util.Base64;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.Reply;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public final class Dart {
    public static long waitMillis = 10000;

    /** Sends the call and waits, running the main looper, until it is answered or the wait is over. */
    public static Reply call(FlutterActivity host, String channel, String method, Object arguments) {
        return await(send(host, channel, method, arguments), waitMillis);
    }

    /** Sends the call and runs the main looper once, without waiting for the answer. */
    public static Reply send(FlutterActivity host, String channel, String method, Object arguments) {
        String name = channel.contains("/") ? channel : MainActivity.CHANNEL_PREFIX + channel;
        Reply reply = host.engine.send(name, method, arguments);
        shadowOf(Looper.getMainLooper()).idle();
        return reply;
    }

    public static Reply await(Reply reply, long millis) {
        long end = System.currentTimeMillis() + millis;
        while (reply.outcome == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (reply.outcome == null) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    break;
                }
                // the main looper's clock moves on with the wait, as a device's would
                shadowOf(Looper.getMainLooper()).idleFor(5, TimeUnit.MILLISECONDS);
            }
        }
        return reply;
    }

    public static String line(Reply reply) {
        if (reply.outcome == null) {
            return "pending";
        }
        switch (reply.outcome) {
            case "success":
                return "success " + toJson(reply.value);
            case "error":
                return "error " + reply.code + " " + reply.message;
            default:
                return reply.outcome;
        }
    }

    public static Object json(String text) {
        try {
            return fromJson(new JSONTokener(text).nextValue());
        } catch (JSONException e) {
            throw new IllegalArgumentException("Bad JSON: " + text, e);
        }
    }

    private static Object fromJson(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            JSONObject object = (JSONObject) value;
            Map<String, Object> map = new LinkedHashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, fromJson(object.get(key)));
            }
            return map;
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(fromJson(array.get(i)));
            }
            return list;
        }
        if (value == JSONObject.NULL) {
            return null;
        }
        // A string with the "base64:" prefix always becomes a byte array here, so a string
        // argument that begins with that prefix cannot be sent as a string. Flutter's
        // StandardMessageCodec carries strings unchanged and has its own byte-array type.
        if (value instanceof String && ((String) value).startsWith("base64:")) {
            return Base64.decode(((String) value).substring(7), Base64.NO_WRAP);
        }
        return value;
    }

    public static String toJson(Object value) {
        Object wrapped = wrap(value);
        String text = wrapped instanceof String ? JSONObject.quote((String) wrapped) : String.valueOf(wrapped);
        return text.replace("\\/", "/");
    }

    private static Object wrap(Object value) {
        if (value == null) {
            return JSONObject.NULL;
        }
        if (value instanceof byte[]) {
            return "base64:" + Base64.encodeToString((byte[]) value, Base64.NO_WRAP);
        }
        if (value instanceof Map) {
            JSONObject object = new JSONObject();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                try {
                    object.put(String.valueOf(entry.getKey()), wrap(entry.getValue()));
                } catch (JSONException e) {
                    throw new IllegalArgumentException(e);
                }
            }
            return object;
        }
        if (value instanceof Iterable) {
            JSONArray array = new JSONArray();
            for (Object item : (Iterable<?>) value) {
                array.put(wrap(item));
            }
            return array;
        }
        if (value instanceof Object[]) {
            JSONArray array = new JSONArray();
            for (Object item : (Object[]) value) {
                array.put(wrap(item));
            }
            return array;
        }
        if (value instanceof Number || value instanceof Boolean || value instanceof String) {
            return value;
        }
        // A value of any other type is printed as its String.valueOf text. Flutter's
        // StandardMessageCodec instead rejects a value it has no type for with an
        // IllegalArgumentException.
        return String.valueOf(value);
    }
}
