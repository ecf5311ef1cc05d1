/*
 * Routes Flutter method-channel calls to native Android work, with one handler instance per
 * channel chosen by the integer channel id given at construction. Each call is dispatched first on
 * that id and then on the method name. Each branch reads components held by the host activity at
 * call time, such as the updater, the navigation, media and recorder holders, and the executors.
 * Replies go either straight to the MethodChannel.Result or, for slow work and media playback, to
 * a task or player listener that is handed the same Result. Missing or out-of-range arguments are
 * turned into error codes or default values before any side effect, and unknown method names get
 * notImplemented.
 */
package unnamed;

import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.media.PlaybackParams;
import android.net.Uri;
import android.os.SystemClock;
import android.view.HapticFeedbackConstants;
import android.view.WindowManager;

import com.diz.delivery.R;
import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.util.AbstractMap;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

/**
 * A single class serves every channel. The channelId field alone decides which group of method
 * names an instance answers, so the same method name, such as stop or status, means different
 * things on different channels.
 */
public final class ChannelDispatcher implements MethodChannel.MethodCallHandler {
    /**
     * Host activity. Every branch reads its fields at call time rather than caching them, so a
     * holder that becomes null after construction is seen on the next call.
     */
    public final MainActivity activity;
    /**
     * Selects the dispatch branch: 7 is handled in the final else block, 0 to 6 each have a switch
     * case, and any other value falls to the default branch that opens the website or the dialer.
     */
    public final int channelId;

    public ChannelDispatcher(MainActivity activity, int channelId) {
        this.channelId = channelId;
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        String method;
        // Channel 7 is tested before the switch and served by the else block at the end; every
        // other id, including unknown ones, goes through the switch.
        if (this.channelId != 7) {
            switch (this.channelId) {
                case 0:
                    // The updater can be null, and then this case returns without calling any
                    // Result method.
                    ApkUpdater apkUpdater = this.activity.updater;
                    if (apkUpdater != null) {
                        Context context = apkUpdater.activity;
                        method = methodCall.method;
                        if (method.equals("installedVersion")) {
                            PackageInfo packageInfo;
                            try {
                                // Flag 0 asks for the basic PackageInfo of this app's own package.
                                // A NameNotFoundException is rethrown unchecked, so it leaves
                                // onMethodCall instead of becoming a channel error.
                                packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                            } catch (PackageManager.NameNotFoundException e) {
                                throw new IllegalStateException(e);
                            }
                            // ApkUpdater.getVersionCode extracts the number from the PackageInfo,
                            // and that value is the reply.
                            result.success(ApkUpdater.getVersionCode(packageInfo));
                        } else if (method.equals("downloadAndInstall")) {
                            // Missing url and sha256 become empty strings, so the validation below
                            // rejects them as INVALID_UPDATE instead of throwing on null.
                            String url = (String) methodCall.argument("url");
                            if (url == null) {
                                url = "";
                            }
                            String sha256 = (String) methodCall.argument("sha256");
                            if (sha256 == null) {
                                sha256 = "";
                            }
                            // Any Number type is accepted, because the Flutter codec may deliver
                            // an int as Integer or Long. A missing value becomes 0, which fails
                            // the versionCode > 0 check.
                            Number versionCodeArg = (Number) methodCall.argument("versionCode");
                            long versionCode;
                            if (versionCodeArg != null) {
                                versionCode = versionCodeArg.longValue();
                            } else {
                                versionCode = 0L;
                            }
                            // The digest must be exactly 64 lowercase hex characters. A digest
                            // written in uppercase, or one with 63 characters, fails matches() and
                            // gets INVALID_UPDATE.
                            Pattern shaPattern = Pattern.compile("[0-9a-f]{64}");
                            // All three checks must pass before any shared download state changes.
                            // ApkUpdater.isSafeUrl decides which urls are accepted.
                            if (shaPattern.matcher(sha256).matches() && versionCode > 0L && ApkUpdater.isSafeUrl(url)) {
                                // compareAndSet on the updater's shared installing flag admits one
                                // download at a time. A second call while the flag is true gets
                                // UPDATE_BUSY. This method only sets the flag; it never clears it.
                                if (!apkUpdater.installing.compareAndSet(false, true)) {
                                    result.error("UPDATE_BUSY", "Download already active", null);
                                } else {
                                    // Download and verification run on the updater's own executor.
                                    // The task receives the hash, url, version code, call and
                                    // Result, and it sends the reply from there.
                                    apkUpdater.executor.execute(new ApkVerifyTask(apkUpdater, sha256, url, versionCode, methodCall, result));
                                }
                            } else {
                                result.error("INVALID_UPDATE", "Invalid release metadata", null);
                            }
                        } else {
                            result.notImplemented();
                        }
                    }
                    return;
                case 1:
                    method = methodCall.method;
                    // takeTap reports the push payload that opened the activity. Because the
                    // diz_push marker is removed after replying, a second takeTap on the same
                    // intent finds no marker and replies null.
                    if (method.equals("takeTap")) {
                        Intent intent = this.activity.getIntent();
                        if (intent != null && intent.getBooleanExtra("diz_push", false)) {
                            // The five keys are fixed, so the reply map always has the same shape
                            // whatever the push carried.
                            Iterable pushKeys = ListUtils.listOf(new String[]{"recipient_id", "notification_id", "target_id", "target_type", "conversation_id"});
                            // The capacity is sized from the key count through mapCapacity and
                            // raised to at least 16. LinkedHashMap keeps the keys in list order in
                            // the reply.
                            int capacity = MapBuilders.mapCapacity(CollectionSizes.sizeOrDefault(pushKeys, 10));
                            Map pushExtras = new LinkedHashMap<>(capacity < 16 ? 16 : capacity);
                            for (Object key : pushKeys) {
                                String extra = intent.getStringExtra((String) key);
                                // Absent extras become empty strings, so the Dart side always
                                // receives all five keys with String values.
                                if (extra == null) {
                                    extra = "";
                                }
                                pushExtras.put(key, extra);
                            }
                            result.success(pushExtras);
                            // Only the marker is removed and the other extras stay on the intent.
                            // Without the marker, the getBooleanExtra check above is false on
                            // later calls.
                            intent.removeExtra("diz_push");
                            return;
                        }
                        // Reached when there is no intent or it lacks the marker; null is the "no
                        // tap" reply.
                        result.success(null);
                        return;
                    } else if (method.equals("settings")) {
                        try {
                            // Opens the system notification settings screen for this package. Any
                            // exception from startActivity, such as no matching activity, becomes
                            // the SETTINGS error.
                            this.activity.startActivity(new Intent("android.settings.APP_NOTIFICATION_SETTINGS").putExtra("android.provider.extra.APP_PACKAGE", this.activity.getPackageName()));
                            result.success(null);
                            return;
                        } catch (Exception e) {
                            result.error("SETTINGS", "Settings unavailable", null);
                            return;
                        }
                    } else {
                        result.notImplemented();
                        return;
                    }
                case 2:
                    method = methodCall.method;
                    // preparePreviewMap is served only when the app runs under that exact package
                    // name. In any other package the name falls through to the navigation switch,
                    // which has no case for it.
                    if (method.equals("preparePreviewMap") && this.activity.getPackageName().equals("com.wassaley.delivery.navigationpreview")) {
                        // Map preparation runs on the background executor. The task receives the
                        // activity and the Result and sends the reply from there.
                        this.activity.backgroundExecutor.execute(new MapPreviewTask(11, this.activity, result));
                        return;
                    }
                    // navigationHolder can be null, and then this case returns without calling any
                    // Result method.
                    NavigationEngineHolder navigationEngineHolder = this.activity.navigationHolder;
                    if (navigationEngineHolder != null) {
                        NavigationController navigationController = navigationEngineHolder.navigation;
                        // Any exception inside, including the thrown null checks and a failed cast
                        // of an argument, stops the engine and answers NAVIGATION_ENGINE.
                        try {
                            // The case labels are the String hash codes of the names, and each
                            // case confirms with equals. A name that shares a hash but differs
                            // breaks out to notImplemented.
                            switch (method.hashCode()) {
                                case 101397:
                                    if (method.equals("fix")) {
                                        // Fixes are dropped until start has loaded a route. Either
                                        // way the call succeeds with null, so a dropped fix and an
                                        // accepted one get the same reply.
                                        if (navigationEngineHolder.routeReady) {
                                            NavigationLocationHolder navigationLocationHolder = navigationEngineHolder.location;
                                            Object latArg = methodCall.argument("lat");
                                            if (latArg == null) {
                                                // lat and lon are required. A missing value throws
                                                // and lands in the catch below, which also stops the
                                                // engine.
                                                throw new IllegalArgumentException("Required value was null.");
                                            }
                                            double doubleValue = ((Number) latArg).doubleValue();
                                            Object lonArg = methodCall.argument("lon");
                                            if (lonArg == null) {
                                                throw new IllegalArgumentException("Required value was null.");
                                            }
                                            double doubleValue2 = ((Number) lonArg).doubleValue();
                                            // accuracy is optional and narrowed from double to
                                            // float; when it is absent it stays null.
                                            Double accuracyArg = (Double) methodCall.argument("accuracy");
                                            Float valueOf3 = accuracyArg != null ? Float.valueOf((float) accuracyArg.doubleValue()) : null;
                                            // Negative (or NaN) heading and speed are treated as unknown
                                            Double n = (Double) methodCall.argument("heading");
                                            Float valueOf4 = (n != null && n.doubleValue() >= 0.0d) ? Float.valueOf((float) n.doubleValue()) : null;
                                            Double n2 = (Double) methodCall.argument("speed");
                                            Float speedValue = (n2 != null && n2.doubleValue() >= 0.0d) ? Float.valueOf((float) n2.doubleValue()) : null;
                                            // time accepts any Number and is kept as a Long. A
                                            // missing value becomes null, not 0.
                                            Number timeArg = (Number) methodCall.argument("time");
                                            Long time = timeArg != null ? Long.valueOf(timeArg.longValue()) : null;
                                            // Fields are passed in the order lat, lon, accuracy,
                                            // null, speed, heading, time. The fourth is always
                                            // null here, and every fix from this channel is tagged
                                            // app-gps.
                                            LocationFix locationFix = new LocationFix(doubleValue, doubleValue2, valueOf3, null, speedValue, valueOf4, time, "app-gps");
                                            // lastFix is updated before the sink sees the fix, so
                                            // code reading the holder gets this fix as soon as it
                                            // is submitted.
                                            navigationLocationHolder.lastFix = locationFix;
                                            ((NavigationSink) navigationLocationHolder.sink).submit(locationFix);
                                        }
                                        result.success(null);
                                        return;
                                    }
                                    break;
                                case 3540994:
                                    if (method.equals("stop")) {
                                        // stop tears down the engine through the holder and always
                                        // replies with null.
                                        navigationEngineHolder.stop();
                                        result.success(null);
                                        return;
                                    }
                                    break;
                                case 109757538:
                                    if (method.equals("start")) {
                                        // The controller is reset and routeReady cleared first, so
                                        // fixes that arrive while the new route is decoded are
                                        // dropped. If any later step throws, routeReady stays
                                        // false and the catch stops the engine.
                                        navigationController.reset();
                                        navigationEngineHolder.routeReady = false;
                                        RouteDocument.Companion companion5 = RouteDocument.Companion;
                                        Object routeArg = methodCall.argument("route");
                                        if (routeArg == null) {
                                            throw new IllegalArgumentException("Required value was null.");
                                        }
                                        String str = (String) routeArg;
                                        // The route argument is a JSON string decoded into a
                                        // RouteDocument by the shared json instance. Only the
                                        // first entry of its data list becomes the active route.
                                        RouteData routeData = (RouteData) ListAccess.first(((RouteDocument) SerializationModule.json.decode(companion5.serializer(), str)).data);
                                        Object generationArg = methodCall.argument("generation");
                                        if (generationArg == null) {
                                            throw new IllegalArgumentException("Required value was null.");
                                        }
                                        // generation accepts any Number and is truncated to int.
                                        // It is stored before setRoute, so it is already updated
                                        // if setRoute throws.
                                        navigationEngineHolder.generation = ((Number) generationArg).intValue();
                                        navigationController.setRoute(routeData);
                                        // routeReady turns true only after setRoute returns. The
                                        // reply is the string ready, not null.
                                        navigationEngineHolder.routeReady = true;
                                        result.success("ready");
                                        return;
                                    }
                                    break;
                            }
                            result.notImplemented();
                            return;
                        } catch (Exception e) {
                            // Any failure in this channel, including a bad fix, stops the whole
                            // engine rather than only rejecting the call.
                            navigationEngineHolder.stop();
                            result.error("NAVIGATION_ENGINE", "Navigation engine rejected route or location", null);
                            return;
                        }
                    } else {
                        return;
                    }
                case 3:
                    // A null mediaHolder means alerts are closed, and every call then gets CLOSED.
                    MediaHolder mediaHolder = this.activity.mediaHolder;
                    if (mediaHolder != null) {
                        AudioManager audioManager = mediaHolder.audioManager;
                        MainActivity mainActivity = mediaHolder.activity;
                        VibrationHelper vibrationHelper = mediaHolder.vibration;
                        method = methodCall.method;
                        // The same hash-then-equals dispatch as above. A hash match with a
                        // different name gets notImplemented inside its case, and an unknown hash
                        // hits default.
                        switch (method.hashCode()) {
                            case -1770954539:
                                if (method.equals("vibrationSettings")) {
                                    try {
                                        // Opens the system sound settings through the vibration
                                        // helper's activity. If startActivity fails, the reply is
                                        // SETTINGS.
                                        vibrationHelper.activity.startActivity(new Intent("android.settings.SOUND_SETTINGS"));
                                        result.success(null);
                                        return;
                                    } catch (Exception e) {
                                        result.error("SETTINGS", "Sound settings unavailable", null);
                                        return;
                                    }
                                }
                                result.notImplemented();
                                return;
                            case -892481550:
                                if (method.equals("status")) {
                                    // status reports the holder's kind, last kind, duration and
                                    // play count as they stand, together with the live ringer
                                    // mode.
                                    KeyValuePair kindPair = new KeyValuePair("kind", mediaHolder.kind);
                                    KeyValuePair lastKindPair = new KeyValuePair("lastKind", mediaHolder.lastKind);
                                    KeyValuePair durationPair = new KeyValuePair("duration", mediaHolder.duration);
                                    KeyValuePair playsPair = new KeyValuePair("plays", mediaHolder.plays);
                                    KeyValuePair ringerModePair = new KeyValuePair("ringerMode", Integer.valueOf(audioManager.getRingerMode()));
                                    // The interruption filter comes from NotificationManager and
                                    // is reported as the raw int constant.
                                    KeyValuePair interruptionFilterPair = new KeyValuePair("interruptionFilter", Integer.valueOf(mainActivity.getSystemService(NotificationManager.class).getCurrentInterruptionFilter()));
                                    Object playing;
                                    // MediaPlayer.isPlaying can throw in some player states. The
                                    // call is wrapped so that a failure is captured as a
                                    // FailureResult instead of aborting status.
                                    try {
                                        MediaPlayer mediaPlayer2 = mediaHolder.player;
                                        playing = mediaPlayer2 != null ? mediaPlayer2.isPlaying() : false;
                                    } catch (Throwable th4) {
                                        playing = new FailureResult(th4);
                                    }
                                    // A failing player is reported as not playing
                                    Object playingValue = playing instanceof FailureResult ? Boolean.FALSE : playing;
                                    KeyValuePair[] pairs = new KeyValuePair[]{kindPair, lastKindPair, durationPair, playsPair, ringerModePair, interruptionFilterPair, new KeyValuePair("playing", playingValue)};
                                    // The alert fields and the vibration helper's status map are
                                    // combined by MapBuilders.plus into one reply.
                                    result.success(MapBuilders.plus(MapBuilders.mapOf(pairs), vibrationHelper.statusMap()));
                                    return;
                                }
                                result.notImplemented();
                                return;
                            case -138056976:
                                if (method.equals("testVibrationDetailed")) {
                                    boolean accepted = false;
                                    // When touch is true, the window's LONG_PRESS haptic feedback
                                    // is used instead of a direct vibration, and only if
                                    // vibrator() returns non-null. The boolean from
                                    // performHapticFeedback becomes accepted.
                                    if (Equality.areEqual(methodCall.argument("touch"), Boolean.TRUE)) {
                                        if (vibrationHelper.vibrator() != null) {
                                            accepted = vibrationHelper.activity.getWindow().getDecorView().performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                                        }
                                    } else {
                                        // Any other touch value, including null, vibrates through
                                        // the helper with false, the same argument play passes for
                                        // every kind except order.
                                        accepted = vibrationHelper.vibrate(false);
                                    }
                                    Map status = vibrationHelper.statusMap();
                                    Map response;
                                    // An empty status gives a single-entry immutable map.
                                    // Otherwise a LinkedHashMap copy keeps the status order and
                                    // adds accepted; if the status already had an accepted key,
                                    // the value is replaced in place.
                                    if (status.isEmpty()) {
                                        response = Collections.singletonMap("accepted", accepted);
                                    } else {
                                        AbstractMap copy = new LinkedHashMap(status);
                                        copy.put("accepted", accepted);
                                        response = copy;
                                    }
                                    result.success(response);
                                    return;
                                }
                                result.notImplemented();
                                return;
                            case 270661924:
                                if (method.equals("vibrationStatus")) {
                                    // Replies with the helper's status map unchanged.
                                    result.success(vibrationHelper.statusMap());
                                    return;
                                }
                                result.notImplemented();
                                return;
                            case 587846176:
                                if (method.equals("testVibration")) {
                                    // Replies with the helper's boolean from vibrate(false).
                                    result.success(vibrationHelper.vibrate(false));
                                    return;
                                }
                                result.notImplemented();
                                return;
                            case 3443508:
                                if (method.equals("play")) {
                                    // Only notification and order map to a raw tone resource. Any
                                    // other kind, including null, gets BAD_TONE before anything is
                                    // stopped.
                                    String kind = (String) methodCall.argument("kind");
                                    int toneRes;
                                    if (Equality.areEqual(kind, "notification")) {
                                        toneRes = R.raw.notification_tone;
                                    } else if (Equality.areEqual(kind, "order")) {
                                        toneRes = R.raw.order_tone;
                                    } else {
                                        result.error("BAD_TONE", "Unknown tone", null);
                                        return;
                                    }
                                    // When the activity is not ready, nothing is stopped or played
                                    // and the reply is false.
                                    if (!mainActivity.ready) {
                                        result.success(Boolean.FALSE);
                                        return;
                                    }
                                    // stopAll runs before the new alert is set up, so the previous
                                    // player is stopped before the holder fields are overwritten.
                                    mediaHolder.stopAll();
                                    boolean playSound = false;
                                    // Sound plays only when it is requested and the ringer mode is
                                    // normal. In silent or vibrate mode only the vibration part can happen.
                                    if (Equality.areEqual(methodCall.argument("sound"), Boolean.TRUE) && audioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
                                        playSound = true;
                                    }
                                    // Vibration is attempted whether or not sound plays. The
                                    // helper gets true only for kind order.
                                    boolean vibrated = Equality.areEqual(methodCall.argument("vibration"), Boolean.TRUE) && vibrationHelper.vibrate(Equality.areEqual(kind, "order"));
                                    // Without sound, the reply is whether vibration was accepted.
                                    // With sound, the reply is deferred: the Result goes into
                                    // pendingResult for the player listeners.
                                    if (!playSound) {
                                        result.success(Boolean.valueOf(vibrated));
                                        return;
                                    }
                                    // activeToken is captured before the new player exists and
                                    // handed to each of the three listeners, tying their callbacks
                                    // to this play request.
                                    long token = mediaHolder.activeToken;
                                    MediaPlayer mediaPlayer3 = new MediaPlayer();
                                    // The holder fields are set before the asynchronous prepare,
                                    // so a stop or status call made meanwhile sees this player and
                                    // kind.
                                    mediaHolder.player = mediaPlayer3;
                                    mediaHolder.kind = kind;
                                    mediaHolder.pendingResult = result;
                                    try {
                                        mediaPlayer3.setAudioAttributes(mediaHolder.attributes);
                                        // The raw resource descriptor is closed right after
                                        // setDataSource. On success close() is called; on failure
                                        // closeFinally closes it before the exception is rethrown
                                        // into the outer catch.
                                        AssetFileDescriptor openRawResourceFd = mainActivity.getResources().openRawResourceFd(toneRes);
                                        try {
                                            mediaPlayer3.setDataSource(openRawResourceFd.getFileDescriptor(), openRawResourceFd.getStartOffset(), openRawResourceFd.getLength());
                                        } catch (Throwable th5) {
                                            CloseableUtils.closeFinally(openRawResourceFd, th5);
                                            throw th5;
                                        }
                                        openRawResourceFd.close();
                                        mediaPlayer3.setOnPreparedListener(new ToneStartListener(token, mediaHolder, kind));
                                        mediaPlayer3.setOnCompletionListener(new PlayerCompletionListener(token, mediaHolder));
                                        mediaPlayer3.setOnErrorListener(new MediaErrorHandler(token, mediaHolder));
                                        // prepareAsync returns at once. From here the prepared,
                                        // completion and error listeners take over, and the Result
                                        // waits in pendingResult.
                                        mediaPlayer3.prepareAsync();
                                        return;
                                    } catch (Exception e) {
                                        // If any setup step throws, release() tears down the
                                        // half-built player held by the holder.
                                        mediaHolder.release();
                                        return;
                                    }
                                }
                                result.notImplemented();
                                return;
                            case 3540994:
                                if (method.equals("stop")) {
                                    // With no kind, stop ends everything. With a kind, it acts
                                    // only when that kind matches the one held now, so stopping
                                    // notification leaves an order tone playing. The call succeeds
                                    // either way.
                                    String stopKind = (String) methodCall.argument("kind");
                                    if (stopKind == null || stopKind.equals(mediaHolder.kind)) {
                                        mediaHolder.stopAll();
                                    }
                                    result.success(null);
                                    return;
                                }
                                result.notImplemented();
                                return;
                            default:
                                result.notImplemented();
                                return;
                        }
                    } else {
                        result.error("CLOSED", "Alerts closed", null);
                        return;
                    }
                case 4:
                    // A null recorderState means local audio is closed, and every call gets
                    // CLOSED.
                    AudioRecorderState audioRecorderState = this.activity.recorderState;
                    if (audioRecorderState != null) {
                        AudioFocusListener audioFocusListener = audioRecorderState.focusListener;
                        AudioManager audioManager2 = audioRecorderState.audioManager;
                        MainActivity mainActivity2 = audioRecorderState.activity;
                        method = methodCall.method;
                        // Exceptions from any branch below, including the IllegalArgument and
                        // IllegalState checks, become LOCAL_AUDIO. For record and finish the
                        // recorder state is also reset.
                        try {
                            switch (method.hashCode()) {
                                case -1367724422:
                                    if (method.equals("cancel")) {
                                        // cancel resets the recorder state and always succeeds.
                                        audioRecorderState.reset();
                                        result.success(null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case -1335458389:
                                    if (method.equals("delete")) {
                                        // A missing id throws and becomes LOCAL_AUDIO. If the same
                                        // id is playing, playback is stopped before the file is
                                        // deleted. The boolean from File.delete is ignored, so
                                        // deleting an unknown id still succeeds.
                                        String deleteId = (String) methodCall.argument("id");
                                        if (deleteId == null) {
                                            throw new IllegalArgumentException();
                                        }
                                        if (Equality.areEqual(audioRecorderState.playingId, deleteId)) {
                                            audioRecorderState.stopPlayback();
                                        }
                                        audioRecorderState.fileFor(deleteId).delete();
                                        result.success(null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case -1289153612:
                                    if (method.equals("export")) {
                                        String exportId = (String) methodCall.argument("id");
                                        if (exportId == null) {
                                            throw new IllegalArgumentException();
                                        }
                                        File fileFor = audioRecorderState.fileFor(exportId);
                                        // Only regular files from 100 up to 2097152 bytes are
                                        // returned, as a byte array. A 2097153-byte file fails the
                                        // check, and the thrown exception becomes LOCAL_AUDIO.
                                        if (fileFor.isFile()) {
                                            long length = fileFor.length();
                                            if (100L <= length && length < 2097153L) {
                                                result.success(FileUtils.readBytes(fileFor));
                                                return;
                                            }
                                        }
                                        throw new IllegalArgumentException("Failed requirement.");
                                    }
                                    result.notImplemented();
                                    return;
                                case -1274442605:
                                    if (method.equals("finish")) {
                                        // finish requires both an active recorder and its file.
                                        // Otherwise IllegalStateException becomes LOCAL_AUDIO, and
                                        // the catch resets the state.
                                        MediaRecorder mediaRecorder2 = audioRecorderState.recorder;
                                        if (mediaRecorder2 == null) {
                                            throw new IllegalStateException();
                                        }
                                        File file2 = audioRecorderState.file;
                                        if (file2 == null) {
                                            throw new IllegalStateException();
                                        }
                                        // The duration is the time since startedAt, capped at
                                        // 120000 ms to match the recorder's max duration. For
                                        // example, 130500 ms elapsed is reported as 120000.
                                        long elapsedRealtime = SystemClock.elapsedRealtime() - audioRecorderState.startedAt;
                                        long duration = 120000L;
                                        if (elapsedRealtime <= 120000L) {
                                            duration = elapsedRealtime;
                                        }
                                        // The recorder and file fields are cleared before
                                        // stopping, so the state no longer refers to them even if
                                        // stop throws.
                                        audioRecorderState.recorder = null;
                                        audioRecorderState.file = null;
                                        try {
                                            // A paused recorder is not stopped, only released in
                                            // the finally block.
                                            if (!audioRecorderState.paused) {
                                                mediaRecorder2.stop();
                                            }
                                        } catch (Exception e) {
                                            // If stop throws, the partial file is deleted and the
                                            // exception rethrown. release still runs, and the
                                            // outer catch resets the state and answers
                                            // LOCAL_AUDIO.
                                            file2.delete();
                                            throw e;
                                        } finally {
                                            mediaRecorder2.release();
                                        }
                                        // A take under 1000 ms or a file under 100 bytes is
                                        // deleted and rejected as TOO_SHORT. For example, 800 ms
                                        // gives the error whatever the file size.
                                        if (duration >= 1000L && file2.length() >= 100L) {
                                            String name = file2.getName();
                                            int dotIndex = StringSearch.lastIndexOf(name, ".");
                                            // The id is the file name without its last extension.
                                            // A file named abc.m4a gives abc, which is the form
                                            // record creates and fileFor takes back.
                                            String recordingId = dotIndex != -1 ? name.substring(0, dotIndex) : name;
                                            KeyValuePair[] finishPairs = new KeyValuePair[]{new KeyValuePair("id", recordingId), new KeyValuePair("duration", Long.valueOf(duration))};
                                            result.success(MapBuilders.mapOf(finishPairs));
                                            return;
                                        }
                                        file2.delete();
                                        result.error("TOO_SHORT", "Record at least one second", null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case -1184795739:
                                    if (method.equals("import")) {
                                        // Both id and bytes are required. A missing one throws,
                                        // which becomes LOCAL_AUDIO.
                                        String importId = (String) methodCall.argument("id");
                                        if (importId == null) {
                                            throw new IllegalArgumentException();
                                        }
                                        byte[] bArr = (byte[]) methodCall.argument("bytes");
                                        if (bArr == null) {
                                            throw new IllegalArgumentException();
                                        }
                                        int length2 = bArr.length;
                                        // Bytes 4..7 must hold the MP4 "ftyp" box marker
                                        if (100 > length2 || length2 >= 2097153 || bArr[4] != 102 || bArr[5] != 116 || bArr[6] != 121 || bArr[7] != 112) {
                                            throw new IllegalArgumentException("Failed requirement.");
                                        }
                                        File fileFor2 = audioRecorderState.fileFor(importId);
                                        // An existing file for the id is left as it is and the
                                        // call still succeeds, so repeating an import of the same
                                        // id has no further effect.
                                        if (!fileFor2.exists()) {
                                            FileOutputStream fileOutputStream = new FileOutputStream(fileFor2);
                                            try {
                                                fileOutputStream.write(bArr);
                                            } catch (Throwable th6) {
                                                CloseableUtils.closeFinally(fileOutputStream, th6);
                                                throw th6;
                                            }
                                            fileOutputStream.close();
                                        }
                                        result.success(null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case -934908847:
                                    if (method.equals("record")) {
                                        // Recording needs a ready activity and no recorder already
                                        // running. Otherwise IllegalStateException leads to reset
                                        // and LOCAL_AUDIO.
                                        if (!mainActivity2.ready || audioRecorderState.recorder != null) {
                                            throw new IllegalStateException();
                                        }
                                        // Any playback is stopped before the microphone check, so
                                        // it stops even when the permission is then denied.
                                        audioRecorderState.stopPlayback();
                                        if (mainActivity2.checkSelfPermission("android.permission.RECORD_AUDIO") != PackageManager.PERMISSION_GRANTED) {
                                            result.error("MIC_DENIED", "Microphone permission denied", null);
                                            return;
                                        }
                                        // Each recording gets a random UUID name with the .m4a
                                        // extension in the state's directory. The file field is
                                        // set before the recorder is built.
                                        File file4 = new File(audioRecorderState.dir, UUID.randomUUID().toString() + ".m4a");
                                        audioRecorderState.file = file4;
                                        MediaRecorder mediaRecorder3 = new MediaRecorder();
                                        audioRecorderState.recorder = mediaRecorder3;
                                        mediaRecorder3.setAudioSource(MediaRecorder.AudioSource.MIC);
                                        // Recordings are MPEG_4 files with AAC audio. That is
                                        // why import checks for an MP4 "ftyp" marker before
                                        // accepting bytes as a recording.
                                        mediaRecorder3.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
                                        mediaRecorder3.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
                                        mediaRecorder3.setAudioSamplingRate(44100);
                                        mediaRecorder3.setAudioEncodingBitRate(64000);
                                        mediaRecorder3.setOutputFile(file4.getAbsolutePath());
                                        // The recorder stops itself at 120000 ms.
                                        // RecorderInfoListener receives the recorder's info
                                        // events, including the one for reaching that limit.
                                        mediaRecorder3.setMaxDuration(120000);
                                        mediaRecorder3.setOnInfoListener(new RecorderInfoListener(audioRecorderState));
                                        audioRecorderState.paused = false;
                                        // prepare must run before start. If either throws, the
                                        // outer catch resets the state because the method is
                                        // record.
                                        mediaRecorder3.prepare();
                                        mediaRecorder3.start();
                                        // startedAt is taken after start(), so elapsed time counts
                                        // from when capture began. status and finish both subtract
                                        // it.
                                        audioRecorderState.startedAt = SystemClock.elapsedRealtime();
                                        result.success(null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case -892481550:
                                    if (method.equals("status")) {
                                        // Elapsed is 0 with no recorder. Otherwise it is the time
                                        // since start, capped at 120000 as in finish.
                                        long elapsedRealtime2 = 120000L;
                                        if (audioRecorderState.recorder != null) {
                                            long elapsedRealtime3 = SystemClock.elapsedRealtime() - audioRecorderState.startedAt;
                                            if (elapsedRealtime3 <= 120000L) {
                                                elapsedRealtime2 = elapsedRealtime3;
                                            }
                                        } else {
                                            elapsedRealtime2 = 0L;
                                        }
                                        KeyValuePair elapsedPair = new KeyValuePair("elapsed", Long.valueOf(elapsedRealtime2));
                                        MediaRecorder statusRecorder = audioRecorderState.recorder;
                                        // getMaxAmplitude returns the peak since its previous
                                        // call, so each status poll reports the peak since the
                                        // last poll. A paused or missing recorder reports 0.
                                        Integer valueOf8 = statusRecorder != null && !audioRecorderState.paused ? statusRecorder.getMaxAmplitude() : 0;
                                        KeyValuePair amplitudePair = new KeyValuePair("amplitude", valueOf8);
                                        MediaPlayer positionPlayer = audioRecorderState.player;
                                        // position and playing come from the playback player.
                                        // Without one, they are 0 and false.
                                        Integer valueOf9 = positionPlayer != null ? positionPlayer.getCurrentPosition() : 0;
                                        KeyValuePair positionPair = new KeyValuePair("position", valueOf9);
                                        MediaPlayer mediaPlayer4 = audioRecorderState.player;
                                        boolean isPlaying = mediaPlayer4 != null ? mediaPlayer4.isPlaying() : false;
                                        KeyValuePair playingPair = new KeyValuePair("playing", Boolean.valueOf(isPlaying));
                                        KeyValuePair[] statusPairs = new KeyValuePair[]{elapsedPair, amplitudePair, positionPair, playingPair};
                                        result.success(MapBuilders.mapOf(statusPairs));
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case -517618225:
                                    if (method.equals("permission")) {
                                        // If the permission is already granted, the reply is true
                                        // at once. Otherwise only one request may be pending, and
                                        // a second call gets BUSY.
                                        if (mainActivity2.checkSelfPermission("android.permission.RECORD_AUDIO") == PackageManager.PERMISSION_GRANTED) {
                                            result.success(Boolean.TRUE);
                                            return;
                                        } else if (audioRecorderState.permissionResult != null) {
                                            result.error("BUSY", "Permission pending", null);
                                            return;
                                        } else {
                                            // The Result is stored in permissionResult and not
                                            // answered here. The request goes out with code 7401.
                                            audioRecorderState.permissionResult = result;
                                            mainActivity2.requestPermissions(new String[]{"android.permission.RECORD_AUDIO"}, 7401);
                                            return;
                                        }
                                    }
                                    result.notImplemented();
                                    return;
                                case 3443508:
                                    if (method.equals("play")) {
                                        // Playback needs a ready activity and no active recording,
                                        // plus an id whose file exists. Otherwise an exception
                                        // becomes LOCAL_AUDIO.
                                        if (!mainActivity2.ready || audioRecorderState.recorder != null) {
                                            throw new IllegalStateException();
                                        }
                                        String str19 = (String) methodCall.argument("id");
                                        if (str19 == null) {
                                            throw new IllegalArgumentException();
                                        }
                                        File fileFor3 = audioRecorderState.fileFor(str19);
                                        if (!fileFor3.exists()) {
                                            throw new IllegalArgumentException();
                                        }
                                        // Any reply other than a granted request ends with AUDIO_FOCUS.
                                        if (audioManager2.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT) != AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
                                            result.error("AUDIO_FOCUS", "Audio in use", null);
                                            return;
                                        }
                                        Number number2 = (Number) methodCall.argument("speed");
                                        // The speed defaults to 1.0 and is clamped to the range
                                        // 1.0 to 2.0; 0.5 becomes 1.0 and 3 becomes 2.0.
                                        float f = number2 != null ? number2.floatValue() : 1.0f;
                                        if (f < 1.0f) {
                                            f = 1.0f;
                                        } else if (f > 2.0f) {
                                            f = 2.0f;
                                        }
                                        // The same id with a live player resumes that player with
                                        // the new speed instead of reloading the file.
                                        if (Equality.areEqual(audioRecorderState.playingId, str19)) {
                                            MediaPlayer mediaPlayer = audioRecorderState.player;
                                            if (mediaPlayer != null) {
                                                // Restart from the beginning when playback had reached the end
                                                if (mediaPlayer.getCurrentPosition() >= mediaPlayer.getDuration() - 20) {
                                                    mediaPlayer.seekTo(0);
                                                }
                                                mediaPlayer.setPlaybackParams(mediaPlayer.getPlaybackParams().setSpeed(f));
                                                mediaPlayer.start();
                                                result.success(null);
                                                return;
                                            }
                                        }
                                        // A different id, or no live player, stops current
                                        // playback and builds a new player. Audio focus is
                                        // requested a second time after stopPlayback.
                                        audioRecorderState.stopPlayback();
                                        audioManager2.requestAudioFocus(audioFocusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
                                        MediaPlayer mediaPlayer5 = new MediaPlayer();
                                        audioRecorderState.player = mediaPlayer5;
                                        audioRecorderState.playingId = str19;
                                        // The reply is deferred: the Result is stored in
                                        // pendingResult for the player listeners.
                                        audioRecorderState.pendingResult = result;
                                        mediaPlayer5.setAudioAttributes(new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_MEDIA).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build());
                                        mediaPlayer5.setDataSource(fileFor3.getAbsolutePath());
                                        // The clamped speed is passed to the prepared listener
                                        // rather than set here, because the player is not yet
                                        // prepared.
                                        mediaPlayer5.setOnPreparedListener(new PlayerPreparedListener(f, audioRecorderState));
                                        mediaPlayer5.setOnCompletionListener(new VoiceNoteCompletionListener(audioRecorderState));
                                        mediaPlayer5.setOnErrorListener(new PlayerErrorListener(audioRecorderState));
                                        mediaPlayer5.prepareAsync();
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case 3526264:
                                    if (method.equals("seek")) {
                                        MediaPlayer mediaPlayer6 = audioRecorderState.player;
                                        if (mediaPlayer6 != null) {
                                            Number number3 = (Number) methodCall.argument("position");
                                            // The position defaults to 0 and is clamped to the
                                            // range 0 to the duration. For example, 9000 on a 6000
                                            // ms note seeks to 6000. With no player, the call
                                            // still succeeds.
                                            mediaPlayer6.seekTo(IntBounds.coerceIn(number3 != null ? number3.intValue() : 0, 0, mediaPlayer6.getDuration()));
                                        }
                                        result.success(null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case 3540994:
                                    if (method.equals("stop")) {
                                        audioRecorderState.stopPlayback();
                                        result.success(null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case 106440182:
                                    if (method.equals("pause")) {
                                        MediaPlayer mediaPlayer7 = audioRecorderState.player;
                                        if (mediaPlayer7 != null && mediaPlayer7.isPlaying()) {
                                            mediaPlayer7.pause();
                                        }
                                        // Audio focus is given up even when nothing was playing,
                                        // and the call always succeeds.
                                        audioManager2.abandonAudioFocus(audioFocusListener);
                                        result.success(null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                case 109641799:
                                    if (method.equals("speed")) {
                                        MediaPlayer mediaPlayer8 = audioRecorderState.player;
                                        if (mediaPlayer8 != null) {
                                            boolean wasPlaying = mediaPlayer8.isPlaying();
                                            PlaybackParams playbackParams = mediaPlayer8.getPlaybackParams();
                                            Number speedArg = (Number) methodCall.argument("speed");
                                            float floatValue2 = speedArg != null ? speedArg.floatValue() : 1.0f;
                                            // The same default and clamp as play: a missing speed
                                            // gives 1.0 and 2.5 gives 2.0. With no player, nothing
                                            // changes and the call still succeeds.
                                            mediaPlayer8.setPlaybackParams(playbackParams.setSpeed(floatValue2 < 1.0f ? 1.0f : floatValue2 > 2.0f ? 2.0f : floatValue2));
                                            // Changing the playback params resumes playback, so pause again if it was paused
                                            if (!wasPlaying) {
                                                mediaPlayer8.pause();
                                            }
                                        }
                                        result.success(null);
                                        return;
                                    }
                                    result.notImplemented();
                                    return;
                                default:
                                    result.notImplemented();
                                    return;
                            }
                        } catch (Exception e) {
                            // Only record and finish change recorder state partway, so only they
                            // reset it. Other failures leave the state as it was.
                            if (method.equals("record") || method.equals("finish")) {
                                audioRecorderState.reset();
                            }
                            result.error("LOCAL_AUDIO", "Local audio unavailable", null);
                            return;
                        }
                    } else {
                        result.error("CLOSED", "Audio closed", null);
                        return;
                    }
                case 5:
                    // Both coordinates are read as Double before the method name is checked.
                    Double latitude = (Double) methodCall.argument("lat");
                    Double longitude = (Double) methodCall.argument("lon");
                    // Only lookup is served. In the range test, abs <= Double.MAX_VALUE rejects
                    // infinities and NaN, since any comparison with NaN is false. For example, lat
                    // 91 fails the 90 limit and gets INVALID_COORDINATE.
                    if (!methodCall.method.equals("lookup")) {
                        result.notImplemented();
                        return;
                    } else if (latitude != null && longitude != null && Math.abs(latitude.doubleValue()) <= Double.MAX_VALUE && Math.abs(longitude.doubleValue()) <= Double.MAX_VALUE && !(Math.abs(latitude.doubleValue()) > 90.0d) && !(Math.abs(longitude.doubleValue()) > 180.0d)) {
                        // Only finite coordinates within latitude/longitude range are looked up
                        this.activity.geoExecutor.execute(new MultiTaskRunnable(this.activity, latitude, longitude, result, 2));
                        return;
                    } else {
                        result.error("INVALID_COORDINATE", "Invalid coordinate", null);
                        return;
                    }
                case 6:
                    method = methodCall.method;
                    // readFuel and writeFuel share one path below. Any other name gets
                    // notImplemented.
                    if (!method.equals("readFuel")) {
                        if (!method.equals("writeFuel")) {
                            result.notImplemented();
                            return;
                        }
                    }
                    String owner = (String) methodCall.argument("owner");
                    String str;
                    // owner must be exactly 36 hex digits or hyphens, in any order. A matching
                    // owner maps to user_ plus the owner; anything else, such as x or null, maps
                    // to ledger.
                    if (owner != null && owner.matches("^[a-fA-F0-9-]{36}$")) {
                        str = "user_" + owner;
                    } else {
                        str = "ledger";
                    }
                    // The work runs on the background executor. value is passed only for writeFuel
                    // and is null for reads, and the task replies through the Result.
                    this.activity.backgroundExecutor.execute(new FuelTask(this.activity, method, str, method.equals("writeFuel") ? (String) methodCall.argument("value") : null, result));
                    return;
                default:
                    method = methodCall.method;
                    if (method.equals("openWebsite")) {
                        try {
                            // A fixed VIEW intent opens the website in a browser. No handler gives
                            // NO_BROWSER, and a SecurityException gives BROWSER_DENIED.
                            this.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://company.example")));
                            result.success(null);
                        } catch (ActivityNotFoundException unused) {
                            result.error("NO_BROWSER", "Browser unavailable", null);
                        } catch (SecurityException unused2) {
                            result.error("BROWSER_DENIED", "Browser unavailable", null);
                        }
                        return;
                    } else if (!method.equals("openDialer")) {
                        result.notImplemented();
                        return;
                    } else {
                        String number = (String) methodCall.argument("number");
                        // Only 11-digit numbers starting with 07 are accepted, such as
                        // 07123456789. A leading plus sign, spaces or a 10-digit number gets
                        // INVALID_PHONE.
                        if (number != null && number.matches("^07[0-9]{9}$")) {
                            try {
                                // ACTION_DIAL only opens the dialer with the number filled in and
                                // does not place the call.
                                this.activity.startActivity(new Intent("android.intent.action.DIAL", Uri.fromParts("tel", number, null)));
                                result.success(null);
                                return;
                            } catch (ActivityNotFoundException unused3) {
                                result.error("NO_DIALER", "Phone app unavailable", null);
                                return;
                            } catch (SecurityException unused4) {
                                result.error("DIALER_DENIED", "Phone app unavailable", null);
                                return;
                            }
                        }
                        result.error("INVALID_PHONE", "Invalid Iraqi phone number", null);
                        return;
                    }
            }
        } else {
            if (methodCall.method.equals("setKeepScreenOn")) {
                // Any value other than Boolean true, including null or a missing argument, turns
                // the flag off. The state is also kept in activity.keepScreenOn.
                boolean enabled = Equality.areEqual(methodCall.argument("enabled"), Boolean.TRUE);
                this.activity.keepScreenOn = enabled;
                if (enabled) {
                    // FLAG_KEEP_SCREEN_ON keeps the display on only while this window is visible,
                    // and clearing it restores normal timeout.
                    activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                } else {
                    activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                }
                result.success(null);
                return;
            }
            result.notImplemented();
        }
    }
}
