/*
 * Checks the activity's platform channels by calling them as Dart would through the Dart helper,
 * which renders each reply as one line: success with a JSON value, error with a code and message,
 * or notImplemented. Each test builds its own activity. The restoration tests also drive the
 * activity lifecycle to show when stored bytes are saved, restored, answered and pushed back to
 * Dart.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import console.Dart;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.Reply;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HostChannelsTest {
    /**
     * Restoration payload compared byte for byte after each round trip; it includes 0xff.
     */
    private static final byte[] SAVED = {1, 2, (byte) 0xff};

    /**
     * A null json sends the call with no arguments; otherwise the text is parsed first.
     */
    private static String line(MainActivity activity, String channel, String method, String json) {
        return Dart.line(Dart.call(activity, channel, method, json == null ? null : Dart.json(json)));
    }

    private static MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void pushTapIsReportedOnceAndSettingsOpen() {
        Intent intent = new Intent(Intent.ACTION_MAIN).putExtra("diz_push", true)
                .putExtra("recipient_id", "r1").putExtra("target_type", "conversation").putExtra("conversation_id", "c1");
        // The push extras in the launch intent are what takeTap reports later.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // missing extras come as empty strings, keys in the listed order
        assertEquals("success {\"recipient_id\":\"r1\",\"notification_id\":\"\",\"target_id\":\"\","
                + "\"target_type\":\"conversation\",\"conversation_id\":\"c1\"}", line(activity, "push", "takeTap", null));
        // A tap is handed over once; the second read finds nothing.
        assertEquals("success null", line(activity, "push", "takeTap", null));

        assertEquals("success null", line(activity, "push", "settings", null));
        // settings starts the app notification settings screen for this package.
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals(activity.getPackageName(), settings.getStringExtra("android.provider.extra.APP_PACKAGE"));
    }

    @Test
    public void keepScreenOnSetsAndClearsTheWindowFlag() {
        MainActivity activity = start();
        assertEquals("success null", line(activity, "screen", "setKeepScreenOn", "{\"enabled\":true}"));
        // 128 is the platform's keep-screen-on window flag.
        assertEquals(128, activity.getWindow().getAttributes().flags & 128);
        assertEquals("success null", line(activity, "screen", "setKeepScreenOn", "{\"enabled\":false}"));
        // Disabling clears just that bit.
        assertEquals(0, activity.getWindow().getAttributes().flags & 128);
    }

    @Test
    public void contactOpensWebsiteAndDialerForIraqiNumbersOnly() {
        MainActivity activity = start();
        // openWebsite takes no arguments and starts a view intent for a fixed address.
        assertEquals("success null", line(activity, "contact", "openWebsite", null));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://company.example", view.getDataString());

        // 07 followed by nine digits, eleven in all, is accepted and dialled as a tel: URI.
        assertEquals("success null", line(activity, "contact", "openDialer", "{\"number\":\"07701234567\"}"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:07701234567", dial.getDataString());

        // ten digits after 07 is one too many
        assertEquals("error INVALID_PHONE Invalid Iraqi phone number",
                line(activity, "contact", "openDialer", "{\"number\":\"077012345678\"}"));
        // A rejected number starts no activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void restorationDataSurvivesRecreate() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // put takes the raw bytes, not a map.
        Reply put = Dart.call(controller.get(), "restoration", "put", SAVED);
        assertEquals("success null", Dart.line(put));
        // Recreating saves the state and restores it into a new activity, which then answers get
        // with the bytes and enabled true.
        controller.recreate();
        Map<?, ?> got = (Map<?, ?>) Dart.call(controller.get(), "restoration", "get", null).value;
        assertEquals(Boolean.TRUE, got.get("enabled"));
        assertArrayEquals(SAVED, (byte[]) got.get("data"));
    }

    @Test
    public void getBeforeTheDataArrivesIsAnsweredWhenItDoes() {
        // Only created, so no saved state has been restored yet.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // send, unlike call, leaves the reply open, so outcome stays null until it is answered.
        Reply get = Dart.send(controller.get(), "restoration", "get", null);
        assertNull(get.outcome);
        Bundle saved = new Bundle();
        saved.putByteArray("restoration", SAVED);
        // Restoring a bundle with bytes under the key restoration answers the waiting get.
        controller.start().postCreate(saved).resume();
        assertEquals("success", get.outcome);
        assertArrayEquals(SAVED, (byte[]) ((Map<?, ?>) get.value).get("data"));
    }

    @Test
    public void dataRestoredAfterDartReadTheStoreIsPushedAndKeptOnlyOnceDartTakesIt() {
        MainActivity activity = start();
        // Once Dart has read the store, data restored later is pushed to Dart instead of waiting
        // for a get.
        Dart.call(activity, "restoration", "get", null);
        List<BinaryMessenger.Invocation> sent = activity.engine.invocations;
        int first = sent.size();
        activity.store.restore(SAVED);
        assertEquals("push", sent.get(first).call.method);
        assertArrayEquals(SAVED, (byte[]) ((Map<?, ?>) sent.get(first).call.arguments).get("data"));
        // While the push is unanswered the store keeps nothing.
        assertNull(activity.store.data);
        // Dart accepts, so SAVED becomes the stored data.
        sent.get(first).callback.success(null);
        // refused: the data Dart took stays
        activity.store.restore(new byte[]{9});
        sent.get(first + 1).callback.error("failed", "refused", null);
        assertArrayEquals(SAVED, (byte[]) ((Map<?, ?>) Dart.call(activity, "restoration", "get", null).value).get("data"));
    }

    @Test
    public void unknownMethodsAreNotImplementedOnEveryChannel() {
        MainActivity activity = start();
        for (String channel : MainActivity.CHANNELS) {
            // The channel name is the failure message, so a failing channel is named.
            assertEquals(channel, "notImplemented", line(activity, channel, "noSuchMethod", null));
        }
        // restoration and chat_platform are checked here as well.
        assertEquals("notImplemented", line(activity, "restoration", "noSuchMethod", null));
        assertEquals("notImplemented", line(activity, "chat_platform", "noSuchMethod", null));
    }

    @Test
    public void fileHashIsLowercaseHexWithTwoDigitsPerByte() throws Exception {
        File file = File.createTempFile("apk", ".bin");
        // The file holds the three ASCII bytes of abc.
        Files.write(file.toPath(), "abc".getBytes(StandardCharsets.US_ASCII));
        // bytes above 0x7f (0xba...) and below 0x10 (0x01...) are the ones a signed or unpadded format gets wrong
        assertEquals("ba7816bf8f01cfea414140de5dae2223b00361a396177a9cb410ff61f20015ad", ApkUpdater.fileSha256(file));
    }
}
