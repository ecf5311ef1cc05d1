/*
 * Robolectric tests for the chat_platform channel of MainActivity and ChatBubbleActivity. They
 * cover bubble notifications keyed by an owner UUID and a conversation UUID, their shortcuts and
 * avatars, and the reply session. They also cover owner changes that wipe the old owner's state,
 * and photo picking and capture. Tests that use the main activity call start() first, which
 * creates the notification channel, builds the activity and sets OWNER. Calls go through
 * console.Dart and are awaited up to 10 s. Activity results and permission answers are fed back by
 * hand through Robolectric shadows and console.Session.
 */
package unnamed;

import static android.Manifest.permission.CAMERA;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.wassaley.delivery.hybrid_demo.ChatBubbleActivity;
import com.wassaley.delivery.hybrid_demo.MainActivity;

import console.Dart;
import console.Session;
import io.flutter.plugin.common.Reply;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Semaphore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ChatBubbleTest {
    /**
     * Both ids are well-formed UUIDs; bubble answers false for a conversation that is not one.
     */
    private static final String OWNER = "11111111-2222-3333-4444-555555555555";
    private static final String CONV = "aaaaaaaa-bbbb-cccc-dddd-eeeeeeeeeeee";
    /**
     * CONV with each 'a' made '9': still a valid UUID, but a different value. It serves as a
     * second owner and a second conversation.
     */
    private static final String OTHER = CONV.replace('a', '9');
    /**
     * Left without its closing brace, so callers append extra fields and then "}".
     */
    private static final String BUBBLE = "{\"owner\":\"" + OWNER + "\",\"conversation\":\"" + CONV + "\",\"channel\":\"chat\"";

    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager manager = app.getSystemService(NotificationManager.class);
    private MainActivity activity;

    private Reply send(String method, String json) {
        return Dart.send(activity, "chat_platform", method, json == null ? null : Dart.json(json));
    }

    private static String answer(Reply reply) {
        return Dart.line(Dart.await(reply, 10000));
    }

    private String call(String method, String json) {
        return answer(send(method, json));
    }

    private String bubble(String extra) {
        return call("bubble", BUBBLE + extra + "}");
    }

    private String setOwner(String owner) {
        return call("setOwner", "{\"owner\":\"" + owner + "\"}");
    }

    // the channel comes from the Dart side's app
    private void start() {
        // The channel must exist before bubble is called, since a missing channel makes bubble
        // answer false.
        manager.createNotificationChannel(new NotificationChannel("chat", "Chat", NotificationManager.IMPORTANCE_HIGH));
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Every test that posts needs an owner set first.
        assertEquals("success null", setOwner(OWNER));
    }

    private Intent finish(int code, File file) {
        // Takes the intent the app started for a result and answers it with the code, plus a file
        // Uri as data when file is given. It returns the intent so the caller can inspect it.
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(started, code, file == null ? null : new Intent().setData(Uri.fromFile(file)));
        return started;
    }

    private Notification posted() {
        // The expected notification id is the tag's hashCode with the sign bit cleared, so it is
        // never negative; a hashCode of -5 becomes 2147483643.
        return shadowOf(manager).getNotification(("chat:" + OWNER + ":" + CONV).hashCode() & Integer.MAX_VALUE);
    }

    @Test
    public void statusSettingsAndReplySessionUntilCancelled() {
        start();
        // A fresh activity reports bubbles as supported but not yet allowed by the user.
        assertEquals("success {\"supported\":true,\"allowed\":false,\"notifications\":true}", call("status", null));
        assertEquals("success null", call("settings", null));
        assertEquals("android.settings.APP_NOTIFICATION_BUBBLE_SETTINGS", shadowOf(app).getNextStartedActivity().getAction());

        // With a reply session set, the next bubble gets a reply action that carries the
        // notification id.
        assertEquals("success null", call("replySession", "{\"session\":\"s1\"}"));
        assertEquals("success true", bubble(",\"notification_id\":\"n7\""));
        Notification.Action reply = posted().actions[0];
        Intent opens = shadowOf(reply.actionIntent).getSavedIntent();
        // The action's saved intent is expected to carry diz_push true and the given notification
        // id next to the "reply" input key.
        assertEquals("reply true n7", reply.getRemoteInputs()[0].getResultKey() + " "
                + opens.getBooleanExtra("diz_push", false) + " " + opens.getStringExtra("notification_id"));

        // cancelBubbles removes every posted notification. The bubble that follows, after setting
        // the owner again, has no actions, so the reply session was cleared as well.
        assertEquals("success null", call("cancelBubbles", null));
        assertEquals(0, shadowOf(manager).size());
        // the owner is gone too
        setOwner(OWNER);
        assertEquals("success true", bubble(""));
        assertNull(posted().actions);
    }

    @Test
    public void bubblePostsConversationWithShortcutAndLastEightMessages() {
        start();
        // Nine messages go to one conversation and only the last eight are kept, so messages[0] is
        // m2 and messages[7] is m9.
        for (int i = 1; i <= 9; i++) {
            assertEquals("success true", bubble(",\"name\":\"Sara\",\"body\":\"m" + i + "\""));
        }
        Notification posted = posted();
        // The shortcut id equals the notification tag.
        assertEquals("chat:" + OWNER + ":" + CONV, posted.getShortcutId());
        Notification.BubbleMetadata metadata = posted.getBubbleMetadata();
        Intent opens = shadowOf(metadata.getIntent()).getSavedIntent();
        // The bubble opens ChatBubbleActivity with a deep link made from the owner and the
        // conversation.
        assertEquals(ChatBubbleActivity.class.getName() + " wassaley-chat://bubble/" + OWNER + "/" + CONV,
                opens.getComponent().getClassName() + " " + opens.getDataString());
        android.os.Parcelable[] messages = posted.extras.getParcelableArray(Notification.EXTRA_MESSAGES);
        assertEquals("m2 m9", ((Bundle) messages[0]).getCharSequence("text") + " " + ((Bundle) messages[7]).getCharSequence("text"));
        // no avatar: the default one
        assertEquals(128, metadata.getIcon().getBitmap().getWidth());

        ShortcutInfo shortcut = app.getSystemService(ShortcutManager.class).getDynamicShortcuts().get(0);
        // The dynamic shortcut takes the sender name as its label and is long-lived.
        assertEquals(posted.getShortcutId() + " Sara true", shortcut.getId() + " " + shortcut.getShortLabel() + " " + shortcut.isLongLived());

        // an unknown channel or a non-UUID posts nothing
        assertEquals("success false", call("bubble", BUBBLE.replace("chat", "gone") + "}"));
        assertEquals("success false", call("bubble", BUBBLE.replace(CONV, "../x") + "}"));
        // Only the first conversation's notification remains.
        assertEquals(1, shadowOf(manager).size());
    }

    @Test
    public void newOwnerResetsEverythingOfTheOldOne() throws Exception {
        start();
        assertEquals("success true", bubble(""));
        ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
        ShortcutInfo shortcut = shortcuts.getDynamicShortcuts().get(0);
        // A pinned shortcut and an avatar folder give the owner change something to remove.
        shortcuts.requestPinShortcut(shortcut, null);
        File avatars = new File(app.getFilesDir(), "chat_bubble_avatars");
        assertTrue(new File(avatars, OWNER + "/" + CONV).mkdirs());

        // Switching owner cancels the notifications, deletes the whole avatar folder and disables
        // the shortcut.
        assertEquals("success null", setOwner(OTHER));
        assertEquals(0, shadowOf(manager).size());
        assertFalse(avatars.exists());
        // disabled: Robolectric refuses to pin it again
        assertThrows(IllegalArgumentException.class, () -> shortcuts.requestPinShortcut(shortcut, null));
        // BUBBLE still names the old owner, so after the switch bubble answers null and posts
        // nothing.
        assertEquals("success null", bubble(""));
        assertEquals(0, shadowOf(manager).size());

        // A non-UUID owner is refused with OWNER.
        assertEquals("error OWNER Invalid account", setOwner("someone"));

        // below API 30 a plain notification is posted, and a new owner cancels it too
        int sdk = Build.VERSION.SDK_INT;
        // Forces the API level the app sees; it is restored in finally even when an assertion
        // fails.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 29);
        try {
            setOwner(OWNER);
            assertEquals("success true", bubble(""));
            assertEquals(1, shadowOf(manager).size());
            setOwner(OTHER);
            assertEquals(0, shadowOf(manager).size());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
    }

    // The avatar hosts are reached through a CONNECT proxy on 127.0.0.1 that ends TLS itself.
    @Test
    public void avatarIsDownloadedCachedAndUsedButNotWhenStale() throws Exception {
        SSLContext tls = new TestTls(app.getCacheDir(), "dns:cdn1.example,dns:cdn2.example,dns:files3.example").context;

        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // Every download returns this 60 x 40 PNG, and its width of 60 tells it apart from the
        // 128-pixel default avatar.
        Bitmap.createBitmap(60, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        // One permit, so the first download passes and later ones wait in the proxy until the test
        // releases more.
        Semaphore gate = new Semaphore(1);
        // Port 0 picks a free port; the proxy listens on loopback only, with a backlog of 5.
        ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            try {
                while (true) {
                    Socket socket = proxy.accept();
                    // For each connection the proxy reads the CONNECT head and answers 200. It
                    // then wraps the same socket as the TLS server side and reads the inner
                    // request head before sending the PNG.
                    head(socket.getInputStream());
                    socket.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                    // autoClose true makes closing secure also close the accepted socket.
                    SSLSocket secure = (SSLSocket) tls.getSocketFactory().createSocket(socket, null, 0, true);
                    secure.setUseClientMode(false);
                    head(secure.getInputStream());
                    gate.acquire();
                    secure.getOutputStream().write("HTTP/1.1 200 OK\r\n\r\n".getBytes());
                    png.writeTo(secure.getOutputStream());
                    secure.close();
                }
            } catch (Exception closed) {
                // the test is over
            }
        }).start();
        // Process-wide defaults are saved and swapped so that the app's HTTPS goes through the
        // proxy with the test's TLS context; finally puts them back.
        ProxySelector direct = ProxySelector.getDefault();
        SSLSocketFactory trusted = HttpsURLConnection.getDefaultSSLSocketFactory();
        ProxySelector.setDefault(ProxySelector.of((java.net.InetSocketAddress) proxy.getLocalSocketAddress()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
        try {
            start();
            String url = ",\"url\":\"https://cdn2.example/a.png\"}";
            // cacheAvatar stores the download under the owner's folder as the conversation's PNG.
            assertEquals("success null", call("cacheAvatar", BUBBLE + url));
            File avatars = new File(app.getFilesDir(), "chat_bubble_avatars");
            assertEquals(60, BitmapFactory.decodeFile(avatars + "/" + OWNER + "/" + CONV + ".png").getWidth());
            // the fresh cached avatar is used
            assertEquals("success true", bubble(""));
            assertEquals(60, posted().getBubbleMetadata().getIcon().getBitmap().getWidth());

            // a new owner comes while both download: they store and post nothing
            Reply cache = send("cacheAvatar", BUBBLE.replace(CONV, OTHER) + url);
            // For bubble, the URL goes in the avatar field.
            Reply post = send("bubble", BUBBLE + url.replace("url", "avatar"));
            setOwner(OTHER);
            // Two permits, one for each waiting download.
            gate.release(2);
            assertEquals("success null", answer(cache));
            assertEquals("success null", answer(post));
            assertFalse(avatars.exists());
            assertEquals(0, shadowOf(manager).size());
        } finally {
            ProxySelector.setDefault(direct);
            HttpsURLConnection.setDefaultSSLSocketFactory(trusted);
            proxy.close();
        }
    }

    private static void head(InputStream in) throws Exception {
        // Shifts each byte read into an int holding the last four, and stops when they equal the
        // end marker. When read returns -1 the OR makes last -1, and the next pass throws instead
        // of looping forever on a closed stream.
        for (int last = 0; last != 0x0d0a0d0a; last = last << 8 | in.read()) {
            if (last == -1) throw new Exception("closed");
        }
    }

    @Test
    public void closeBubbleFinishesTheBubbleActivity() {
        ChatBubbleActivity bubble = Robolectric.buildActivity(ChatBubbleActivity.class).setup().get();
        // closeBubble, called on the bubble activity itself, finishes that activity.
        assertEquals("success null", Dart.line(Dart.call(bubble, "chat_platform", "closeBubble", null)));
        assertTrue(bubble.isFinishing());
    }

    @Test
    public void pickedPhotoIsTurnedUprightScaledAndSavedAsJpeg() throws Exception {
        start();
        File picked = new File(app.getFilesDir(), "picked.jpg");
        Bitmap wide = Bitmap.createBitmap(3000, 1000, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(wide);
        // The clip limits the red fill to the left 1000 x 1000 square; the rest stays transparent.
        canvas.clipRect(0, 0, 1000, 1000);
        canvas.drawColor(Color.RED);
        try (OutputStream out = new java.io.FileOutputStream(picked)) {
            wide.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(picked.getPath());
        // The orientation tag makes the saved copy come out turned, as asserted below.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();

        Reply reply = send("pickPhoto", null);
        // A second pick while one is open is refused with BUSY.
        assertEquals("error BUSY Photo picker unavailable", call("pickPhoto", null));
        finish(Activity.RESULT_OK, picked);
        File saved = new File((String) Dart.await(reply, 10000).value);
        // Saved copies go into the cache's chat_photos folder.
        assertEquals(new File(app.getCacheDir(), "chat_photos"), saved.getParentFile());
        // A JPEG file starts with the bytes FF D8, so byte 1 shows the output is JPEG.
        assertEquals((byte) 0xd8, java.nio.file.Files.readAllBytes(saved.toPath())[1]);
        Bitmap upright = BitmapFactory.decodeFile(saved.getPath());
        // 3000 x 1000 halved to fit 2048, then turned a quarter
        assertEquals("500x1500", upright.getWidth() + "x" + upright.getHeight());
        // turned clockwise: the red left end is now on top
        assertTrue(Color.red(upright.getPixel(250, 100)) > 200 && Color.red(upright.getPixel(250, 1400)) < 50);

        reply = send("pickPhoto", null);
        finish(Activity.RESULT_OK, new File(picked + ".gone"));
        // A file that does not exist fails with PHOTO.
        assertEquals("error PHOTO Unable to read photo", answer(reply));
        // a file that is no image has no size
        java.nio.file.Files.write(picked.toPath(), "notes".getBytes());
        reply = send("pickPhoto", null);
        finish(Activity.RESULT_OK, picked);
        assertEquals("error PHOTO Unable to read photo", answer(reply));
    }

    @Test
    public void takePhotoAsksForTheCameraSavesThePictureAndCancelAnswersNull() throws Exception {
        start();
        Reply reply = send("takePhoto", null);
        // 4864 is the camera permission request code the test expects; refusing answers
        // CAMERA_PERMISSION.
        assertEquals(4864, shadowOf(activity).getLastRequestedPermission().requestCode);
        Session.answerPermission(activity, false);
        assertEquals("error CAMERA_PERMISSION Camera permission required", Dart.line(reply));

        // asked again, since the answered request is closed
        reply = send("takePhoto", "{\"front\":true}");
        Session.answerPermission(activity, true);
        Intent camera = finish(Activity.RESULT_CANCELED, null);
        // A cancelled camera answers null rather than an error.
        assertEquals("success null", answer(reply));
        assertEquals("android.media.action.IMAGE_CAPTURE", camera.getAction());
        assertTrue(camera.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));
        // The capture target goes to the camera as the output extra, under the chat_captures path.
        assertTrue(camera.<Uri>getParcelableExtra("output").getPath().startsWith("/chat_captures/"));

        // the camera app saves its picture through the app's file provider
        File picture = new File(app.getFilesDir(), "camera.jpg");
        try (OutputStream out = new java.io.FileOutputStream(picture)) {
            Bitmap.createBitmap(30, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        reply = send("takePhoto", null);
        // The result is delivered directly under request code 4863, the one the test expects the
        // camera to use, with a data Uri pointing at the picture.
        Session.deliverResult(activity, 4863, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Bitmap saved = BitmapFactory.decodeFile((String) Dart.await(reply, 10000).value);
        // A 30 x 20 picture is saved at its own size.
        assertEquals("30x20", saved.getWidth() + "x" + saved.getHeight());
    }
}
