// The console session: builds and resumes the real MainActivity under Robolectric, then reads one line at a
// time from standard input and prints what comes back (see README.md).
package console;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.location.Address;
import android.media.MediaRecorder;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.notification.StatusBarNotification;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.embedding.android.FlutterActivity;
import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.Reply;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import unnamed.ApkUpdater;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Session {
    private ActivityController<MainActivity> controller;
    private final List<Object[]> pending = new ArrayList<>();
    private int invocationsSeen;

    @Test
    public void run() throws Exception {
        Dart.waitMillis = 5000;
        // the audio hardware: every sound lasts 3 s and is prepared 100 ms after it is asked for
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        System.out.println("ready");
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            try {
                if (line.startsWith("!")) {
                    event(line.substring(1).trim().split("\\s+", 2));
                } else {
                    String[] parts = line.split("\\s+", 3);
                    Object arguments = parts.length > 2 ? Dart.json(parts[2]) : null;
                    Reply reply = Dart.call(controller.get(), parts[0], parts[1], arguments);
                    System.out.println(Dart.line(reply));
                    if (reply.outcome == null) {
                        pending.add(new Object[]{parts[0] + " " + parts[1], reply});
                    }
                }
            } catch (RuntimeException e) {
                System.out.println("failed " + e);
            }
            report();
        }
        controller.pause().stop().destroy();
    }

    private void event(String[] words) {
        switch (words[0]) {
            case "resume":
                controller.resume();
                break;
            case "pause":
                controller.pause();
                break;
            case "recreate":
                drainInvocations();
                controller.recreate();
                invocationsSeen = 0;
                break;
            case "launch": {
                // a cold start with the given intent extras, as when a notification is tapped
                Intent intent = new Intent(Intent.ACTION_MAIN);
                if (words.length > 1) {
                    for (Map.Entry<?, ?> extra : ((Map<?, ?>) Dart.json(words[1])).entrySet()) {
                        Object value = extra.getValue();
                        if (value instanceof Boolean) {
                            intent.putExtra((String) extra.getKey(), (Boolean) value);
                        } else {
                            intent.putExtra((String) extra.getKey(), String.valueOf(value));
                        }
                    }
                }
                drainInvocations();
                controller.pause().stop().destroy();
                controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
                invocationsSeen = 0;
                break;
            }
            case "permission":
                if (!answerPermission(controller.get(), words.length > 1 && words[1].startsWith("grant"))) {
                    System.out.println("no permission request");
                    return;
                }
                break;
            case "result": {
                // !result <requestCode> <ok|canceled|number> [uri]
                String[] args = words.length > 1 ? words[1].split("\\s+") : new String[0];
                int resultCode = args[1].equals("ok") ? Activity.RESULT_OK
                        : args[1].equals("canceled") ? Activity.RESULT_CANCELED : Integer.parseInt(args[1]);
                deliverResult(controller.get(), Integer.parseInt(args[0]), resultCode,
                        args.length > 2 ? new Intent().setData(Uri.parse(args[2])) : null);
                break;
            }
            case "restore":
                // the engine hands the running activity restoration data again, as when a kept engine
                // is attached to a recreated activity
                controller.get().store.restore((byte[]) Dart.json(words[1]));
                break;
            case "geocoder": {
                // the device's geocoder: from now on it answers these addresses for every location
                List<Address> found = new ArrayList<>();
                for (Object item : (List<?>) Dart.json(words[1])) {
                    Map<?, ?> fields = (Map<?, ?>) item;
                    found.add(GeocoderShadow.address((String) fields.get("subLocality"), (String) fields.get("thoroughfare"),
                            (String) fields.get("locality"), (String) fields.get("subAdminArea")));
                }
                GeocoderShadow.found = found;
                break;
            }
            case "notifications": {
                // every notification of the app now showing
                StatusBarNotification[] active = controller.get().getSystemService(NotificationManager.class).getActiveNotifications();
                if (active.length == 0) {
                    System.out.println("notifications none");
                }
                for (StatusBarNotification posted : active) {
                    Notification notification = posted.getNotification();
                    Notification.BubbleMetadata bubble = notification.getBubbleMetadata();
                    System.out.println("notification " + posted.getId() + " " + notification.getChannelId()
                            + " " + Dart.toJson(notification.extras.getCharSequence(Notification.EXTRA_TITLE))
                            + " " + Dart.toJson(notification.extras.getCharSequence(Notification.EXTRA_TEXT))
                            + " shortcut=" + notification.getShortcutId() + " bubble="
                            + (bubble == null ? null : shadowOf(bubble.getIntent()).getSavedIntent().getComponent().getClassName()));
                }
                return;
            }
            case "wait":
                // lets the given milliseconds pass on the main looper's clock
                shadowOf(Looper.getMainLooper()).idleFor(Long.parseLong(words[1]), TimeUnit.MILLISECONDS);
                break;
            case "mic": {
                // the microphone: the recorder now writing gets the given number of bytes
                MediaRecorder recorder = controller.get().recorderState.recorder;
                if (recorder == null) {
                    System.out.println("not recording");
                    return;
                }
                // Robolectric's MediaRecorder shadow writes nothing to the output path, unlike a
                // device's recorder, so this line stands in for the audio. It appends zero bytes,
                // so "!mic 4096" makes the file 4096 bytes longer and keeps what earlier !mic
                // lines wrote.
                try (FileOutputStream out = new FileOutputStream(shadowOf(recorder).getOutputPath(), true)) {
                    out.write(new byte[Integer.parseInt(words[1])]);
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
                break;
            }
            case "channel":
                // a notification channel, as the Dart side's app creates them
                controller.get().getSystemService(NotificationManager.class)
                        .createNotificationChannel(new NotificationChannel(words[1], words[1], NotificationManager.IMPORTANCE_HIGH));
                break;
            case "installs":
                // whether the device lets this app install packages: !installs allowed|denied
                shadowOf(controller.get().getPackageManager()).setCanRequestPackageInstalls(words[1].startsWith("allow"));
                break;
            case "archive": {
                // the device's package manager for an update APK at this path: Robolectric reads its
                // package and version but not its certificates, so the archive and the installed app
                // get one signer, as for an update signed like the app
                MainActivity activity = controller.get();
                PackageManager pm = activity.getPackageManager();
                PackageInfo archive = pm.getPackageArchiveInfo(words[1], 0);
                if (archive == null) {
                    System.out.println("not an APK");
                    return;
                }
                SigningInfo signing = new SigningInfo();
                shadowOf(signing).setSignatures(new Signature[]{new Signature("0a0b0c")});
                archive.signingInfo = signing;
                shadowOf(pm).getInternalMutablePackageInfo(activity.getPackageName()).signingInfo = signing;
                String sha256;
                try {
                    sha256 = ApkUpdater.fileSha256(new File(words[1]));
                } catch (IOException | NoSuchAlgorithmException e) {
                    throw new IllegalStateException(e);
                }
                File cached = new File(activity.getCacheDir(), "verified-updates/" + sha256 + ".apk");
                shadowOf(pm).setPackageArchiveInfo(cached.getPath(), archive);
                System.out.println("sha256 " + sha256);
                break;
            }
            case "started": {
                // every activity the app started since the last look
                Intent intent = shadowOf(controller.get()).getNextStartedActivity();
                if (intent == null) {
                    System.out.println("started none");
                }
                for (; intent != null; intent = shadowOf(controller.get()).getNextStartedActivity()) {
                    System.out.println("started " + intent.toUri(0));
                }
                return;
            }
            default:
                System.out.println("unknown event " + words[0]);
                return;
        }
        System.out.println("ok");
    }

    /** Answers the activity's last permission request the way the framework does, which closes it; false if none. */
    public static boolean answerPermission(Activity activity, boolean granted) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        Arrays.fill(results, granted ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (granted) {
            shadowOf(activity.getApplication()).grantPermissions(request.requestedPermissions);
        }
        Intent asked = activity.getPackageManager().buildRequestPermissionsIntent(request.requestedPermissions);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, request.requestedPermissions)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results));
        return true;
    }

    /**
     * Delivers an activity result. When the activity started for that request was asked for EXTRA_OUTPUT (a camera),
     * the camera app's part is done first: the picture at the data URI is saved there.
     */
    public static void deliverResult(FlutterActivity activity, int requestCode, int resultCode, Intent data) {
        ShadowActivity.IntentForResult started;
        do {
            started = shadowOf(activity).getNextStartedActivityForResult();
        } while (started != null && started.requestCode != requestCode);
        Uri output = started == null ? null : started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (resultCode == Activity.RESULT_OK && data != null && output != null) {
            ContentResolver resolver = activity.getContentResolver();
            try (InputStream picture = resolver.openInputStream(data.getData());
                 OutputStream saved = resolver.openOutputStream(output)) {
                picture.transferTo(saved);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        activity.onActivityResult(requestCode, resultCode, data);
    }

    private void report() {
        for (int i = 0; i < pending.size(); i++) {
            Reply reply = Dart.await((Reply) pending.get(i)[1], 200);
            if (reply.outcome != null) {
                System.out.println("reply " + pending.get(i)[0] + " " + Dart.line(reply));
                pending.remove(i--);
            }
        }
        drainInvocations();
    }

    private void drainInvocations() {
        shadowOf(Looper.getMainLooper()).idle();
        List<BinaryMessenger.Invocation> invocations = controller.get().engine.invocations;
        for (; invocationsSeen < invocations.size(); invocationsSeen++) {
            BinaryMessenger.Invocation invocation = invocations.get(invocationsSeen);
            String name = invocation.channel.substring(invocation.channel.lastIndexOf('/') + 1);
            System.out.println("invoke " + name + " " + invocation.call.method + " " + Dart.toJson(invocation.call.arguments));
            // Every invocation that waits for an answer gets success with a null result, whatever
            // its method. A real Dart side answers with its handler's value, and when it has no
            // handler for a call, the app's callback gets notImplemented instead.
            if (invocation.callback != null) {
                // the Dart side takes what it is sent
                invocation.callback.success(null);
            }
        }
    }
}
