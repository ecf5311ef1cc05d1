/*
 * Exercises the navigation, geocoder and fuel channels on an activity set up fresh for each test,
 * with geocoder results fed from GeocoderShadow.found. Calls go through call, which returns the
 * raw reply, or line, which renders it as success, error or notImplemented text. The navigation
 * tests then look straight at the activity's navigation holder to see what a start, fix or stop
 * left behind.
 */
package unnamed;

import static console.GeocoderShadow.address;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import console.Dart;
import console.GeocoderShadow;
import io.flutter.plugin.common.Reply;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NavigationGeoFuelTest {
    /**
     * The route argument is itself a JSON string whose data array holds two routes, r1 and r2; one
     * level of escaping is for the Java literal, one for the inner string.
     */
    private static final String ROUTE = "\"route\":\"{\\\"data\\\":[{\\\"id\\\":\\\"r1\\\"},{\\\"id\\\":\\\"r2\\\"}]}\"";

    private MainActivity activity;

    @Before
    public void start() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Reset so no lookup sees addresses set by an earlier test.
        GeocoderShadow.found = new ArrayList<>();
    }

    private Reply call(String channel, String method, String json) {
        return Dart.call(activity, channel, method, json == null ? null : Dart.json(json));
    }

    private String line(String channel, String method, String json) {
        return Dart.line(call(channel, method, json));
    }

    @Test
    public void navigationStartFixStop() {
        NavigationEngineHolder engine = activity.navigationHolder;
        // before a route is ready a fix is answered but not kept
        assertEquals("success null", line("navigation", "fix", "{\"lat\":1.5,\"lon\":2.5}"));
        assertNull(engine.location.lastFix);

        assertEquals("success \"ready\"", line("navigation", "start", "{" + ROUTE + ",\"generation\":3}"));
        assertTrue(engine.routeReady);
        assertEquals(3, engine.generation);
        // Of the two routes in data, the first is used.
        assertEquals("r1", engine.navigation.route.json.optString("id"));

        assertEquals("success null", line("navigation", "fix",
                "{\"lat\":30.25,\"lon\":31.5,\"accuracy\":4.5,\"heading\":-1.5,\"speed\":2.5,\"time\":1700000000000}"));
        LocationFix fix = engine.location.lastFix;
        // The fix is kept as the last fix and handed on to navigation.
        assertEquals(Arrays.asList(fix), engine.navigation.fixes);
        assertEquals(30.25, fix.latitude, 0);
        assertEquals(31.5, fix.longitude, 0);
        assertEquals(4.5f, fix.accuracy, 0);
        // A negative heading is dropped, leaving the bearing null, while the other values pass
        // through unchanged.
        assertNull(fix.bearing);
        assertEquals(2.5f, fix.speed, 0);
        assertEquals(1700000000000L, (long) fix.time);

        assertEquals("success null", line("navigation", "stop", null));
        assertFalse(engine.routeReady);
        assertNull(engine.navigation.route);
        assertTrue(engine.navigation.fixes.isEmpty());
        line("navigation", "fix", "{\"lat\":1.5,\"lon\":2.5}");
        // After stop, fixes are answered but not kept, so the last fix is still the earlier one.
        assertSame(fix, engine.location.lastFix);
    }

    @Test
    public void badRouteAnswersNavigationEngineAndStops() {
        NavigationEngineHolder engine = activity.navigationHolder;
        // Invalid JSON, no data, empty data, a missing route and a missing generation must each
        // fail.
        String[] bad = {
                "{\"route\":\"{not json\",\"generation\":1}",
                "{\"route\":\"{}\",\"generation\":1}",
                "{\"route\":\"{\\\"data\\\":[]}\",\"generation\":1}",
                "{\"generation\":1}",
                "{" + ROUTE + "}"};
        for (String args : bad) {
            // Each round first starts a good route, to show that a rejected start also stops it.
            assertEquals("success \"ready\"", line("navigation", "start", "{" + ROUTE + ",\"generation\":3}"));
            assertEquals(args, "error NAVIGATION_ENGINE Navigation engine rejected route or location",
                    line("navigation", "start", args));
            assertFalse(args, engine.routeReady);
            assertNull(args, engine.navigation.route);
        }
    }

    @Test
    public void previewMapOnlyInPreviewPackage() throws Exception {
        // The channel does not offer the preview map here, so MapPreviewTask is run directly.
        assertEquals("notImplemented", line("navigation", "preparePreviewMap", null));

        Reply reply = new Reply();
        // Task 11 writes preview_map.json into the files directory and answers with its absolute
        // path.
        new MapPreviewTask(11, activity, reply).run();
        File map = new File(activity.getFilesDir(), "preview_map.json");
        assertEquals(map.getAbsolutePath(), reply.value);
        assertTrue(new String(Files.readAllBytes(map.toPath()), "UTF-8").contains("\"type\": \"background\""));
    }

    @Test
    public void geocoderLookup() {
        String at = "{\"lat\":30.05,\"lon\":31.25}";
        GeocoderShadow.found = Arrays.asList(address("Zamalek", "26 July", "Cairo", "Giza"), address("X", null, null, null));
        // Only the first address is used: its first three non-blank parts joined with the Arabic
        // comma U+060C, the fourth dropped.
        assertEquals("Zamalek\u060c 26 July\u060c Cairo", call("geocoder", "lookup", at).value);

        // blanks are dropped before duplicates, so they do not count toward three
        GeocoderShadow.found = Arrays.asList(address("Zamalek", " ", "Zamalek", "Cairo"));
        assertEquals("Zamalek\u060c Cairo", call("geocoder", "lookup", at).value);

        GeocoderShadow.found = new ArrayList<>();
        // No addresses gives a null result, not an error.
        assertEquals("success null", line("geocoder", "lookup", at));
    }

    @Test
    public void geocoderRejectsBadCoordinates() {
        // A latitude past 90, a longitude past -180 and a missing longitude are all refused.
        assertEquals("error INVALID_COORDINATE Invalid coordinate", line("geocoder", "lookup", "{\"lat\":90.5,\"lon\":31.25}"));
        assertEquals("error INVALID_COORDINATE Invalid coordinate", line("geocoder", "lookup", "{\"lat\":30.05,\"lon\":-180.5}"));
        assertEquals("error INVALID_COORDINATE Invalid coordinate", line("geocoder", "lookup", "{\"lat\":30.05}"));
    }

    @Test
    public void fuelKeptPerOwner() {
        // An opening brace and the owner only; each use adds its own closing part.
        String owner = "{\"owner\":\"0f8fad5b-d9cb-469f-a165-70867728950e\"";
        String other = "{\"owner\":\"7c9e6679-7425-40de-944b-e07fc1f90ae7\"}";
        assertEquals("success null", line("fuel", "writeFuel", owner + ",\"value\":\"12.5\"}"));
        // An owner that is not a UUID writes to the shared ledger.
        assertEquals("success null", line("fuel", "writeFuel", "{\"owner\":\"driver-7\",\"value\":\"40\"}"));

        assertEquals("success \"12.5\"", line("fuel", "readFuel", owner + "}"));
        // A different UUID owner has nothing stored.
        assertEquals("success null", line("fuel", "readFuel", other));
        // any owner that is not a UUID, or none, reads the shared ledger
        assertEquals("success \"40\"", line("fuel", "readFuel", "{}"));
    }
}
