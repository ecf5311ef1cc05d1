/*
 * Bridges a Flutter method channel to Android features for chat: it posts conversation
 * notifications (bubbles with shortcuts on API 30 and up, plain notifications below), keeps
 * per-owner state in shared preferences, caches avatars and runs the photo picker and camera.
 * onMethodCall dispatches by method name. Slow work runs as tasks on a single background thread.
 * One pending Flutter result is shared by the picker, the camera and the permission flow, and it
 * is answered later from onActivityResult or onRequestPermissionsResult. Preference keys prefixed
 * "id:", "shortcut:" and "history:" record everything resetBubbles later removes, and an "epoch"
 * value changes on every reset. onAttachedToEngine must run first, because every method reads
 * appContext.
 */
package unnamed;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import androidx.core.content.FileProvider;
import androidx.core.graphics.drawable.IconCompat;

import com.wassaley.delivery.hybrid_demo.ChatBubbleActivity;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.embedding.engine.plugins.activity.ActivityAware;
import io.flutter.embedding.engine.plugins.activity.ActivityPluginBinding;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receives the results of its own activity requests through the listener interfaces: 4862 for the
 * picker, 4863 for the capture and 4864 for the camera permission.
 */
public final class ChatBubblePlugin implements FlutterPlugin, MethodChannel.MethodCallHandler, PluginRegistry.ActivityResultListener, ActivityAware, PluginRegistry.RequestPermissionsResultListener {
    /**
     * Static, so one lock object is shared by every plugin instance in the process; it brackets
     * each owner switch and each reset.
     */
    public static final Object lock;
    /**
     * A single thread, so submitted tasks run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Accepts only the 8-4-4-4-12 hex UUID form; owner and conversation ids must pass it before
     * they become file path parts.
     */
    public final UuidValidator uuidValidator = new UuidValidator("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");

    /**
     * Non-null means a picker or camera request is in progress; it is cleared before or as it is
     * answered, so each result is answered once.
     */
    public MethodChannel.Result pendingResult;
    /**
     * The file the camera app writes into; it is valid only between launchCamera and the matching
     * 4863 result.
     */
    public File captureFile;
    /**
     * Set by takePhoto and read by launchCamera, which may run later, after the permission dialog.
     */
    public boolean useFrontCamera;
    /**
     * Null whenever the plugin is detached from an activity; the photo methods check it before
     * starting.
     */
    public Activity activity;
    public Context appContext;
    public MethodChannel channel;

    // Only HTTPS images from the allowed hosts are fetched, capped at 5 MiB and downsampled to about 256 px.
    public static Bitmap downloadBitmap(final String url) {
        // An empty or null URL returns null without touching the network.
        if (url == null || url.length() == 0) return null;
        Bitmap bitmap = null;
        try {
            URL parsed = new URL(url);
            // The host must equal one list entry exactly, so subdomains of the listed hosts are
            // rejected, and any URL carrying user info is refused.
            boolean trusted = Equality.areEqual(parsed.getProtocol(), "https")
                    && parsed.getUserInfo() == null
                    && ListUtils.listOf(new String[]{"cdn1.example", "cdn2.example", "files3.example"})
                    .contains(parsed.getHost());
            if (!trusted) return null;
            URLConnection connection = parsed.openConnection();
            // Connect and read each time out after 1500 ms; a timeout lands in the outer catch and
            // yields null.
            connection.setConnectTimeout(1500);
            connection.setReadTimeout(1500);
            InputStream input = connection.getInputStream();
            byte[] data;
            try {
                ByteArrayOutputStream output = new ByteArrayOutputStream();
                byte[] bytes = new byte[8192];
                int length = input.read(bytes);
                while (length != -1) {
                    // The check runs before each chunk is written, so the buffer never passes 5
                    // MiB (5,242,880 bytes); an oversized body is dropped whole rather than
                    // truncated.
                    if (output.size() + length > 5 * 1024 * 1024) {
                        input.close();
                        return null;
                    }
                    output.write(bytes, 0, length);
                    length = input.read(bytes);
                }
                data = output.toByteArray();
            } catch (Throwable failure) {
                // Closes the stream without losing the original exception, then rethrows it to the
                // outer catch, which turns it into null.
                CloseableUtils.closeFinally(input, failure);
                throw failure;
            }
            input.close();
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass reads only the width and height into options, without allocating
            // pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, options);
            int scale = 1;
            // Doubles the sample size until the longer side divided by it is at most 256. For
            // 1200x800: 1200, 600 and 300 are too large, 150 fits, so scale is 8 and the result is
            // about 150x100. Undecodable data reports -1 and keeps scale at 1.
            while (Math.max(options.outWidth, options.outHeight) / scale > 256) {
                scale *= 2;
            }
            BitmapFactory.Options decodeOptions = new BitmapFactory.Options();
            decodeOptions.inSampleSize = scale;
            bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, decodeOptions);
        } catch (Throwable ignored) {
            // Any failure, from parsing the URL to decoding, returns null, so callers must handle
            // a null bitmap.
            bitmap = null;
        }
        return bitmap;
    }

    /**
     * Writes the bitmap as PNG and creates missing parent directories. Every error is swallowed,
     * so the caller cannot tell whether the file was written.
     */
    public static void saveBitmap(final File file, final Bitmap bitmap) {
        if (file == null || bitmap == null) return;
        try {
            File parent = file.getParentFile();
            if (parent != null) parent.mkdirs();
            FileOutputStream output = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, output);
            } catch (Throwable failure) {
                CloseableUtils.closeFinally(output, failure);
                throw failure;
            }
            output.close();
        } catch (Throwable ignored) {
        }
    }

    /**
     * Returns null unless both ids are canonical UUIDs, so neither can bring a separator or ".."
     * into the path. Example: owner A and conversation B map to chat_bubble_avatars/A/B.png in the
     * files directory.
     */
    public final File avatarFile(final String owner, final String conversation) {
        if (owner == null || conversation == null
                || !uuidValidator.matches(owner) || !uuidValidator.matches(conversation)) return null;
        return new File(appContext.getFilesDir(), "chat_bubble_avatars/" + owner + "/" + conversation + ".png");
    }

    /**
     * Removes everything the posting paths recorded: it cancels the notifications, disables and
     * removes the shortcuts, deletes the avatar files and then clears the preferences. The clear
     * must come last, because the stored keys are the only record of what to cancel.
     */
    public final void resetBubbles() {
        try {
            Iterable<String> keys = preferences().getAll().keySet();
            ArrayList<String> destination = new ArrayList();
            for (String key : keys) {
                // "id:" keys hold the notification ids written by both posting paths of
                // postBubble.
                if (StringUtils.startsWith(key, "id:", false)) destination.add(key);
            }
            ArrayList<String> notificationKeys = destination;
            for (String key : notificationKeys) {
                // The key was just listed from the same preferences, so the default of 0 applies
                // only if it vanished in between.
                new NotificationHelper(appContext).cancel(preferences().getInt(key, 0), null);
            }

            Iterable<String> shortcutKeys = preferences().getAll().keySet();
            ArrayList<String> shortcutDestination = new ArrayList();
            for (String key : shortcutKeys) {
                if (StringUtils.startsWith(key, "shortcut:", false)) shortcutDestination.add(key);
            }
            ArrayList<String> shortcutForeignKeys = shortcutDestination;
            int shortcutCapacity = CollectionSizes.sizeOrDefault(shortcutForeignKeys, 10);
            ArrayList<String> shortcutIds = new ArrayList(shortcutCapacity);
            for (String key : shortcutForeignKeys) {
                // Stripping the prefix turns "shortcut:chat:<owner>:<conversation>" back into the
                // shortcut id that postBubble pushed.
                String removed = StringUtils.removePrefix(key, "shortcut:");
                shortcutIds.add(removed);
            }
            ShortcutHelper.disableShortcuts(appContext, shortcutIds);
            ShortcutHelper.removeLongLivedShortcuts(appContext, shortcutIds);
            File avatarRoot = new File(appContext.getFilesDir(), "chat_bubble_avatars");
            String rootPath = avatarRoot.getCanonicalPath();
            // Delete the avatar cache only when it resolves inside the app's files directory.
            if (StringUtils.startsWith(rootPath, appContext.getFilesDir().getCanonicalPath() + File.separator, false)) {
                DirectoryWalk walk = new DirectoryWalk(0, avatarRoot, WalkOrder.BOTTOM_UP);
                DirectoryWalkIterator iterator = new DirectoryWalkIterator(walk);
                boolean deleted = true;
                while (iterator.hasNext()) {
                    File file = (File) iterator.next();
                    // A file counts as handled if it was deleted or is already gone; the flag only
                    // accumulates that outcome.
                    deleted = (file.delete() || !file.exists()) && deleted;
                }
            }
            // Clearing also drops "owner" and every history. The new nanoTime epoch differs from
            // any epoch read before this reset.
            preferences().edit().clear().putLong("epoch", System.nanoTime()).apply();
        } catch (Throwable failure) {
            // Checked exceptions, such as an IOException from getCanonicalPath, reach the caller
            // unwrapped.
            throw rethrow(failure);
        }
    }

    /**
     * Opens the private preferences file by name on each call, so every caller reads the same
     * store.
     */
    public final SharedPreferences preferences() {
        return appContext.getSharedPreferences("wassaley_bubbles", Context.MODE_PRIVATE);
    }

    /**
     * Returns false when an argument is missing, an id is not a UUID or the channel does not
     * exist, and true after posting. A null existingAvatar gets the drawn default avatar.
     */
    public final boolean postBubble(final MethodCall call, Bitmap existingAvatar) {
        try {
            String owner = (String) call.argument("owner");
            if (owner == null) return false;
            String conversation = (String) call.argument("conversation");
            if (conversation == null) return false;
            Pattern pattern = Pattern.compile("[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}");
            if (!pattern.matcher(owner).matches() || !pattern.matcher(conversation).matches()) return false;
            String channel = (String) call.argument("channel");
            if (channel == null) return false;
            NotificationManager notificationManager = appContext.getSystemService(NotificationManager.class);
            // The channel must already be registered; this method does not create it.
            if (notificationManager.getNotificationChannel(channel) == null) return false;
            String name = (String) call.argument("name");
            // A missing name falls back to a fixed default; names are cut to 80 characters and
            // bodies to 1000.
            String senderName = StringUtils.truncate(80, name != null ? name : "رسالة جديدة");
            String body = (String) call.argument("body");
            String text = StringUtils.truncate(1000, body != null ? body : "");
            // Without bubble support, post a regular notification that opens the app.
            if (Build.VERSION.SDK_INT < 30) {
                String notificationId = (String) call.argument("notification_id");
                if (notificationId == null) notificationId = "";
                Map reply = MapBuilders.mapOf(new KeyValuePair[]{
                        new KeyValuePair("recipient_id", owner),
                        new KeyValuePair("conversation_id", conversation),
                        new KeyValuePair("target_id", conversation),
                        new KeyValuePair("target_type", "conversation"),
                        new KeyValuePair("notification_id", notificationId),
                        new KeyValuePair("sender_name", senderName),
                        new KeyValuePair("body", text)});
                // Derived from the conversation id alone, so later messages in the same
                // conversation replace its notification instead of stacking.
                int notificationKey = ("diz_chat_" + conversation).hashCode();
                int icon = appContext.getResources().getIdentifier("ic_stat_diz_delivery", "drawable", appContext.getPackageName());
                NotificationBuilder builder = new NotificationBuilder(appContext, channel);
                builder.notification.icon = icon;
                builder.contentTitle = NotificationBuilder.limitLength(senderName);
                builder.contentText = NotificationBuilder.limitLength(text);
                builder.priority = Notification.PRIORITY_DEFAULT;
                ReplyNotifier.showReply(appContext, builder, reply, notificationKey, channel);
                Intent intent = appContext.getPackageManager().getLaunchIntentForPackage(appContext.getPackageName());
                // The launch intent is null when the package has no launcher activity; then the
                // chain stays null and the notification gets no tap action.
                Intent launchIntent = intent != null ? intent.putExtra("diz_push", true) : null;
                launchIntent = launchIntent != null ? launchIntent.putExtra("target_type", "conversation") : null;
                launchIntent = launchIntent != null ? launchIntent.putExtra("target_id", conversation) : null;
                launchIntent = launchIntent != null ? launchIntent.putExtra("recipient_id", owner) : null;
                launchIntent = launchIntent != null ? launchIntent.putExtra("notification_id", notificationId) : null;
                if (launchIntent != null) {
                    // Using the notification key as the request code gives each conversation its
                    // own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its extras.
                    PendingIntent pendingIntent = PendingIntent.getActivity(appContext, notificationKey, launchIntent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    builder.contentIntent = pendingIntent;
                }
                new NotificationHelper(appContext).post(null, notificationKey, builder.build());
                // Stored like the bubble's id below, so that resetBubbles cancels it too.
                preferences().edit().putInt("id:chat:" + owner + ":" + conversation, notificationKey).apply();
                return true;
            }
            // The id takes the form "chat:<owner>:<conversation>". It names the shortcut, suffixes
            // the preference keys and seeds the notification id.
            String shortcutId = "chat:" + owner + ":" + conversation;
            Intent intent = new Intent(appContext, ChatBubbleActivity.class);
            intent.setAction("android.intent.action.VIEW");
            // The per-conversation data URI keeps the intents distinct under Intent.filterEquals,
            // so PendingIntents for different conversations do not overwrite each other.
            Uri data = Uri.parse("wassaley-chat://bubble/" + owner + "/" + conversation);
            intent.setData(data);
            intent.putExtra("chat_owner", owner);
            intent.putExtra("chat_conversation", conversation);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // Default avatar: a white silhouette on a blue circle.
            Bitmap fallbackAvatar = Bitmap.createBitmap(128, 128, Bitmap.Config.ARGB_8888);
            Canvas fallbackCanvas = new Canvas(fallbackAvatar);
            Paint fallbackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            fallbackPaint.setColor(Color.rgb(0, 102, 255));
            // Draws a blue disc filling the 128 px square. On it go a white head (radius 17 at
            // 64,44) and a 64x40 rounded body spanning y 69 to 109.
            fallbackCanvas.drawCircle(64.0f, 64.0f, 64.0f, fallbackPaint);
            Paint silhouettePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            silhouettePaint.setColor(Color.WHITE);
            fallbackCanvas.drawCircle(64.0f, 44.0f, 17.0f, silhouettePaint);
            RectF silhouetteBody = new RectF(32.0f, 69.0f, 96.0f, 109.0f);
            fallbackCanvas.drawRoundRect(silhouetteBody, 24.0f, 24.0f, silhouettePaint);
            Bitmap avatar = existingAvatar != null ? existingAvatar : fallbackAvatar;
            IconCompat icon = new IconCompat(IconCompat.TYPE_ADAPTIVE_BITMAP);
            icon.mObj1 = avatar;
            PersonInfo sender = new PersonInfo();
            sender.name = senderName;
            sender.icon = icon;
            sender.uri = null;
            // The sender is keyed by the conversation id and the user by the owner id, so the
            // style sees them as two distinct people.
            sender.key = conversation;
            sender.bot = false;
            sender.important = true;
            ShortcutSpec shortcutSpec = new ShortcutSpec();
            shortcutSpec.context = appContext;
            shortcutSpec.id = shortcutId;
            shortcutSpec.label = senderName;
            shortcutSpec.icon = icon;
            shortcutSpec.intents = new Intent[]{intent};
            shortcutSpec.longLived = true;
            shortcutSpec.persons = new PersonInfo[]{sender};
            // An empty name argument leaves an empty label, which is rejected here before any
            // shortcut is pushed.
            if (TextUtils.isEmpty(senderName)) {
                Checks.fail("Shortcut must have a non-empty label");
                return false;
            }
            Intent[] shortcutIntents = shortcutSpec.intents;
            if (shortcutIntents == null || shortcutIntents.length == 0) {
                Checks.fail("Shortcut must have an intent");
                return false;
            }
            // The shortcut is pushed before the notification, which names it through shortcutId.
            // The "shortcut:" key lets resetBubbles find and remove it later.
            ShortcutHelper.pushShortcut(appContext, shortcutSpec);
            preferences().edit().putBoolean("shortcut:" + shortcutId, true).apply();

            // Masking clears the sign bit so the id is never negative; a hash of -5 becomes
            // 2147483643.
            int notificationId = shortcutId.hashCode() & Integer.MAX_VALUE;
            // The bubble's PendingIntent is mutable, as the platform requires for bubble intents,
            // and it shares its request code with the notification id.
            PendingIntent bubblePendingIntent = PendingIntent.getActivity(appContext, notificationId, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
            if (bubblePendingIntent == null) {
                Preconditions.reject("Bubble requires non-null pending intent");
                return false;
            }
            BubbleMetadata bubble = new BubbleMetadata();
            bubble.intent = bubblePendingIntent;
            bubble.icon = icon;
            bubble.desiredHeight = 640;
            bubble.flags = 0;

            // Keep the last eight messages of this conversation.
            String historyKey = "history:" + shortcutId;
            Object history;
            try {
                String storedHistory = preferences().getString(historyKey, "[]");
                // The history is a JSON array string. Unparseable data becomes a FailureResult
                // marker, and the next line swaps that marker for an empty array.
                history = new JSONArray(storedHistory);
            } catch (Throwable ignored) {
                history = new FailureResult(ignored);
            }
            JSONArray result = new JSONArray();
            JSONArray messages = (JSONArray) (history instanceof FailureResult ? result : history);
            // Appends the new message, then keeps only the newest eight. With eight stored, nine
            // exist, start is 1 and indices 1 to 8 survive.
            messages.put(new JSONObject().put("body", text).put("time", System.currentTimeMillis()));
            JSONArray trimmed = new JSONArray();
            int start = Math.max(0, messages.length() - 8);
            int end = messages.length();
            for (int index = start; index < end; index++) {
                trimmed.put(messages.get(index));
            }

            PersonInfo user = new PersonInfo();
            user.name = "أنت";
            user.icon = null;
            user.uri = null;
            user.key = owner;
            user.bot = false;
            user.important = false;
            // The owner is the style's own person, while every stored message is attributed to the
            // sender.
            ChatStyle style = new ChatStyle(user);
            style.grouped = Boolean.FALSE;
            int count = trimmed.length();
            for (int i = 0; i < count; i++) {
                JSONObject message = trimmed.getJSONObject(i);
                String messageText = message.getString("body");
                long timestamp = message.getLong("time");
                ChatMessage chatMessage = new ChatMessage(messageText, timestamp, sender);
                ArrayList styleMessages = style.messages;
                styleMessages.add(chatMessage);
                if (styleMessages.size() > 25) {
                    styleMessages.remove(0);
                }
            }

            int smallIcon = appContext.getResources().getIdentifier("ic_stat_diz_delivery", "drawable", appContext.getPackageName());
            String id = (String) call.argument("notification_id");
            NotificationBuilder builder = new NotificationBuilder(appContext, channel);
            // Falls back to the application icon when the status drawable is missing.
            int notificationIcon = smallIcon != 0 ? smallIcon : appContext.getApplicationInfo().icon;
            builder.notification.icon = notificationIcon;
            builder.contentTitle = NotificationBuilder.limitLength(senderName);
            builder.contentText = NotificationBuilder.limitLength(text);
            builder.style(style);
            builder.shortcutId = shortcutId;
            builder.bubbleMetadata = bubble;
            builder.contentIntent = bubblePendingIntent;
            builder.category = "msg";
            builder.priority = Notification.PRIORITY_DEFAULT;
            builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
            builder.visibility = Notification.VISIBILITY_PUBLIC;
            builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, false);
            Map metadata = MapBuilders.mapOf(new KeyValuePair[]{
                    new KeyValuePair("recipient_id", owner),
                    new KeyValuePair("conversation_id", conversation),
                    new KeyValuePair("target_id", conversation),
                    new KeyValuePair("target_type", "conversation"),
                    new KeyValuePair("notification_id", id == null ? "" : id),
                    new KeyValuePair("sender_name", senderName),
                    new KeyValuePair("body", text)});
            // Attaches the same reply metadata as the pre-30 path, keyed by this notification id.
            ReplyNotifier.showReply(appContext, builder, metadata, notificationId, channel);
            new NotificationHelper(appContext).post(null, notificationId, builder.build());

            // Remember the notification id and the trimmed history.
            preferences().edit().putInt("id:" + shortcutId, notificationId).putString(historyKey, trimmed.toString()).apply();
            return true;
        } catch (Throwable failure) {
            throw rethrow(failure);
        }
    }

    /**
     * Expects takePhoto to have set pendingResult first; it is also reached from the permission
     * callback once access is granted.
     */
    public final void launchCamera() {
        Activity currentActivity = activity;
        if (currentActivity == null) {
            MethodChannel.Result result = pendingResult;
            if (result != null) result.error("CAMERA", "Camera unavailable", null);
            pendingResult = null;
            return;
        }
        try {
            File cacheDir = new File(appContext.getCacheDir(), "chat_captures");
            cacheDir.mkdirs();
            File[] files = cacheDir.listFiles();
            if (files != null) {
                ArrayList<File> destination = new ArrayList();
                for (File file : files) {
                    // Files older than 24 hours (86,400,000 ms) are purged from the capture cache
                    // before each new capture.
                    if (System.currentTimeMillis() - file.lastModified() > 86400000L) destination.add(file);
                }
                ArrayList<File> stale = destination;
                for (File file : stale) file.delete();
            }
            // A random UUID name keeps each capture from reusing an older file.
            captureFile = new File(cacheDir, UUID.randomUUID() + ".jpg");
            // The authority must match a FileProvider declared by the app, or getUriForFile throws
            // and the catch below answers an error.
            Uri uri = FileProvider.getUriForFile(appContext, appContext.getPackageName() + ".updatefiles", captureFile);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            if (useFrontCamera) {
                // Front-camera selection goes through extras only, so a camera app may ignore
                // them.
                intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                intent.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            }
            intent.putExtra("output", uri);
            // Setting ClipData lets the read and write grant flags reach the output URI as well.
            intent.setClipData(ClipData.newRawUri("Photo", uri));
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            currentActivity.startActivityForResult(intent, 4863);
        } catch (Exception ignored) {
            // On failure, removes the half-made capture file and answers the pending call with an
            // error.
            File file = captureFile;
            if (file != null) file.delete();
            captureFile = null;
            MethodChannel.Result result = pendingResult;
            if (result != null) result.error("CAMERA", "Camera unavailable", null);
            pendingResult = null;
        }
    }

    @Override
    public final boolean onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Other request codes return false so that other listeners can handle them.
        boolean picking = requestCode == 4862 || requestCode == 4863;
        if (!picking) return false;
        MethodChannel.Result result = pendingResult;
        // Returns true to claim the result even when no call is waiting, since the request came
        // from here.
        if (result == null) return true;
        pendingResult = null;
        // A camera result reads the file passed as output, while a picker result reads the
        // returned intent's data.
        File capture = requestCode == 4863 ? captureFile : null;
        captureFile = null;
        Uri uri = capture != null ? Uri.fromFile(capture) : data != null ? data.getData() : null;
        // Any result code other than RESULT_OK, or a missing URI, discards the capture.
        if (resultCode != Activity.RESULT_OK || uri == null) {
            if (capture != null) capture.delete();
            result.success(null);
            return true;
        }
        // Processing runs on the background thread, and that task answers the saved result.
        executor.execute(new MultiTaskRunnable(this, uri, capture, result, 3));
        return true;
    }

    @Override
    public final void onAttachedToActivity(final ActivityPluginBinding binding) {
        activity = binding.getActivity();
        // Runs again on reattachment after a configuration change, so the listeners are added to
        // each new binding.
        binding.addActivityResultListener(this);
        binding.addRequestPermissionsResultListener(this);
    }

    @Override
    public final void onAttachedToEngine(final FlutterPluginBinding binding) {
        appContext = binding.getApplicationContext();
        // The channel name must match the one used on the Dart side.
        channel = new MethodChannel(binding.getBinaryMessenger(), "com.wassaley.delivery/chat_platform");
        channel.setMethodCallHandler(this);
    }

    @Override
    public final void onDetachedFromActivity() {
        activity = null;
        MethodChannel.Result result = pendingResult;
        // A full detach answers any waiting photo request with an error, so Dart is not left
        // waiting.
        if (result != null) result.error("CLOSED", "Photo picker closed", null);
        pendingResult = null;
    }

    @Override
    public final void onDetachedFromActivityForConfigChanges() {
        // A configuration change keeps pendingResult, so a result that arrives after the activity
        // is recreated can still be answered.
        activity = null;
    }

    @Override
    public final void onDetachedFromEngine(final FlutterPluginBinding binding) {
        MethodChannel methodChannel = channel;
        methodChannel.setMethodCallHandler(null);
        // Shutdown refuses new tasks; an execute after this would throw
        // RejectedExecutionException.
        executor.shutdown();
    }

    @Override
    public final void onMethodCall(final MethodCall call, final MethodChannel.Result result) {
        String method = call.method;
        Intent intent;
        switch (method) {
            case "status":
                NotificationManager manager = appContext.getSystemService(NotificationManager.class);
                KeyValuePair[] pairArr = new KeyValuePair[3];
                // "supported" uses the same API 30 threshold as postBubble, and areBubblesAllowed
                // is queried only from API 29 up.
                pairArr[0] = new KeyValuePair("supported", Boolean.valueOf(Build.VERSION.SDK_INT >= 30));
                pairArr[1] = new KeyValuePair("allowed", Boolean.valueOf(Build.VERSION.SDK_INT >= 29 && manager.areBubblesAllowed()));
                pairArr[2] = new KeyValuePair("notifications", Boolean.valueOf(new NotificationHelper(appContext).notificationManager.areNotificationsEnabled()));
                Map status = MapBuilders.mapOf(pairArr);
                result.success(status);
                break;

            case "replySession":
                try {
                    // A missing session argument is passed through as null.
                    ReplyNotifier.saveAuth(appContext, (String) call.argument("session"));
                    result.success(null);
                } catch (Exception failure) {
                    result.error("REPLY_SESSION", "Unable to prepare notification replies", null);
                }
                break;

            case "settings":
                // From API 29 up it opens the bubble settings page; below that it opens the
                // general notification settings.
                Intent details = Build.VERSION.SDK_INT >= 29 ? new Intent("android.settings.APP_NOTIFICATION_BUBBLE_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", appContext.getPackageName()) : new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", appContext.getPackageName());
                try {
                    appContext.startActivity(details.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                    result.success(null);
                } catch (Exception failure) {
                    result.error("SETTINGS", "Settings unavailable", null);
                }
                break;

            case "setOwner":
                String account = (String) call.argument("owner");
                if (account != null && uuidValidator.matches(account)) {
                    // Resets only when the owner actually changes, so repeating the same owner is
                    // a no-op. The owner is written after the reset, because the reset clears it.
                    synchronized (lock) {
                        if (!Equality.areEqual(preferences().getString("owner", null), account)) {
                            resetBubbles();
                            preferences().edit().putString("owner", account).apply();
                        }
                    }
                    result.success(null);
                } else {
                    result.error("OWNER", "Invalid account", null);
                }
                break;

            case "bubble":
                String bubbleOwner = (String) call.argument("owner");
                // The epoch is read on the calling thread and handed to the task, so the task
                // carries the epoch from before any later reset.
                long epoch = preferences().getLong("epoch", 0);
                // A call for an owner other than the stored one succeeds with null and does
                // nothing.
                if (bubbleOwner == null || !Equality.areEqual(preferences().getString("owner", null), bubbleOwner)) {
                    result.success(null);
                } else {
                    executor.execute(new ImageLoadTask(this, call, bubbleOwner, epoch, result, 1));
                }
                break;

            case "pickPhoto":
                Activity pickerActivity = activity;
                // Only one picker or camera request may wait at a time; a second one is refused as
                // busy.
                if (pickerActivity == null || pendingResult != null) {
                    result.error("BUSY", "Photo picker unavailable", null);
                    break;
                }
                pendingResult = result;
                try {
                    intent = new Intent("android.intent.action.OPEN_DOCUMENT");
                    intent.setType("image/*");
                    intent.addCategory("android.intent.category.OPENABLE");
                    intent.putExtra("android.intent.extra.MIME_TYPES", new String[]{"image/jpeg", "image/png", "image/webp"});
                    pickerActivity.startActivityForResult(intent, 4862);
                } catch (Exception failure) {
                    pendingResult = null;
                    result.error("PICKER", "Photo picker unavailable", null);
                }
                break;

            case "takePhoto":
                Activity cameraActivity = activity;
                if (cameraActivity == null || pendingResult != null) {
                    result.error("BUSY", "Camera unavailable", null);
                    break;
                }
                pendingResult = result;
                // Only an explicit true selects the front camera; null or any other value means
                // the back camera.
                useFrontCamera = Equality.areEqual(call.argument("front"), Boolean.TRUE);
                // Without permission, the camera is started from onRequestPermissionsResult with
                // code 4864.
                if (cameraActivity.checkSelfPermission("android.permission.CAMERA") == PackageManager.PERMISSION_GRANTED) {
                    launchCamera();
                } else {
                    cameraActivity.requestPermissions(new String[]{"android.permission.CAMERA"}, 4864);
                }
                break;

            case "cacheAvatar":
                String cacheOwner = (String) call.argument("owner");
                long cacheEpoch = preferences().getLong("epoch", 0);
                if (cacheOwner == null || !Equality.areEqual(preferences().getString("owner", null), cacheOwner)) {
                    result.success(null);
                } else {
                    executor.execute(new ImageLoadTask(this, call, cacheOwner, cacheEpoch, result, 0));
                }
                break;

            case "cancelBubbles":
                synchronized (lock) {
                    resetBubbles();
                    // Passing null clears the saved reply session along with the bubbles.
                    ReplyNotifier.saveAuth(appContext, null);
                }
                result.success(null);
                break;

            case "closeBubble":
                Activity closingActivity = activity;
                // Finishes whichever activity the plugin is attached to.
                if (closingActivity != null) closingActivity.finish();
                result.success(null);
                break;

            default:
                result.notImplemented();
                break;
        }
    }

    @Override
    public final void onReattachedToActivityForConfigChanges(final ActivityPluginBinding binding) {
        onAttachedToActivity(binding);
    }

    @Override
    public final boolean onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        if (requestCode != 4864) return false;
        // An empty grant array, as returned when the request is interrupted, counts as denied.
        boolean granted = grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        if (granted) launchCamera();
        else {
            MethodChannel.Result result = pendingResult;
            if (result != null) result.error("CAMERA_PERMISSION", "Camera permission required", null);
            pendingResult = null;
        }
        return true;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to an erased type variable is unchecked, so the throwable leaves unchanged. The
        // declared return type lets callers write "throw rethrow(...)".
        throw (T) thrown;
    }

    static {
        lock = new Object();
    }
}
