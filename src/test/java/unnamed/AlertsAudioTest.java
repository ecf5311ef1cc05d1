package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Vibrator;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import console.Dart;

import io.flutter.plugin.common.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Channels 3 (alerts) and 4 (local_audio); every sound source lasts 3 s and prepares in 100 ms. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = PlaybackParamsShadow.class)
public class AlertsAudioTest {
    private static final String FAILED = "error LOCAL_AUDIO Local audio unavailable";
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void start() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    private Reply send(String channel, String method, Object args) {
        return Dart.send(a, channel, method, args instanceof String ? Dart.json((String) args) : args);
    }

    private String call(String channel, String method, Object args) {
        return Dart.line(Dart.await(send(channel, method, args), 2000));
    }

    private Map<?, ?> map(String channel, String method, Object args) {
        return (Map<?, ?>) Dart.await(send(channel, method, args), 2000).value;
    }

    private static void advance(long millis) {
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private ShadowVibrator vibrator() {
        return shadowOf(a.getSystemService(Vibrator.class));
    }

    private void grantMic() {
        shadowOf(a.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
    }

    /** What the microphone would have written into the recorder's output file. */
    private File recorded(int size) throws Exception {
        File out = new File(shadowOf(a.recorderState.recorder).getOutputPath());
        try (FileOutputStream stream = new FileOutputStream(out)) {
            stream.write(new byte[size]);
        }
        return out;
    }

    private static byte[] mp4(int size, int fill) {
        byte[] bytes = new byte[size];
        java.util.Arrays.fill(bytes, (byte) fill);
        System.arraycopy("ftyp".getBytes(), 0, bytes, 4, 4);
        return bytes;
    }

    private String importNote(String id, byte[] bytes) {
        Map<String, Object> args = new HashMap<>();
        args.put("id", id);
        args.put("bytes", bytes);
        return call("local_audio", "import", args);
    }

    @Test
    public void alertPlaysToneWithVibrationUntilItCompletes() {
        Reply play = send("alerts", "play", "{\"kind\":\"order\",\"sound\":true,\"vibration\":true}");
        assertNull(play.outcome);
        advance(100);
        assertEquals("success true", Dart.line(play));
        assertEquals(6, vibrator().getPattern().length);
        Map<?, ?> status = map("alerts", "status", null);
        assertEquals("order", status.get("kind"));
        assertEquals(3000, status.get("duration"));
        assertEquals(1, status.get("plays"));
        assertEquals(true, status.get("playing"));
        assertEquals(true, status.get("hasVibrator"));
        advance(3000);
        status = map("alerts", "status", null);
        assertNull(status.get("kind"));
        assertEquals("order", status.get("lastKind"));
        assertEquals(false, status.get("playing"));
    }

    @Test
    public void alertSoundNeedsNormalRingerAndReadyActivity() {
        assertEquals("error BAD_TONE Unknown tone", call("alerts", "play", "{\"kind\":\"ring\",\"sound\":true}"));
        a.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        String both = "{\"kind\":\"notification\",\"sound\":true,\"vibration\":true}";
        assertEquals("success true", call("alerts", "play", both));
        assertNull(a.mediaHolder.player);
        assertEquals(4, vibrator().getPattern().length);
        vibrator().setHasVibrator(false);
        assertEquals("success false", call("alerts", "play", both));
        controller.pause();
        assertEquals("success false", call("alerts", "play", "{\"kind\":\"order\",\"vibration\":true}"));
    }

    @Test
    public void newAlertAnswersTheWaitingOneAndStopMatchesKind() {
        Reply first = send("alerts", "play", "{\"kind\":\"notification\",\"sound\":true}");
        Reply second = send("alerts", "play", "{\"kind\":\"order\",\"sound\":true}");
        assertEquals("success false", Dart.line(first));
        advance(100);
        assertEquals("success true", Dart.line(second));
        assertEquals("success null", call("alerts", "stop", "{\"kind\":\"notification\"}"));
        assertTrue(a.mediaHolder.player.isPlaying());
        assertEquals("success null", call("alerts", "stop", null));
        assertNull(a.mediaHolder.player);
        assertEquals(false, map("alerts", "status", null).get("playing"));
    }

    @Test
    public void failingToneAnswersFalse() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        assertEquals("success false", call("alerts", "play", "{\"kind\":\"order\",\"sound\":true}"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, -1));
        Reply play = send("alerts", "play", "{\"kind\":\"order\",\"sound\":true}");
        shadowOf(a.mediaHolder.player).invokeErrorListener(1, 0);
        assertEquals("success false", Dart.line(play));
        assertNull(a.mediaHolder.kind);
    }

    @Test
    public void vibrationCalls() {
        assertEquals("success {\"hasVibrator\":true,\"amplitudeControl\":false}", call("alerts", "vibrationStatus", null));
        assertEquals("success true", call("alerts", "testVibration", null));
        assertEquals(4, vibrator().getPattern().length);
        assertEquals(true, map("alerts", "testVibrationDetailed", "{\"touch\":true}").get("accepted"));
        assertEquals(0, shadowOf(a.getWindow().getDecorView()).lastHapticFeedbackPerformed());
        vibrator().setHasVibrator(false);
        assertEquals("success false", call("alerts", "testVibration", null));
        assertEquals(false, map("alerts", "testVibrationDetailed", null).get("accepted"));
        assertEquals("success null", call("alerts", "vibrationSettings", null));
        assertEquals("android.settings.SOUND_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutStateEveryCallIsClosed() {
        a.mediaHolder = null;
        a.recorderState = null;
        assertEquals("error CLOSED Alerts closed", call("alerts", "status", null));
        assertEquals("error CLOSED Audio closed", call("local_audio", "status", null));
    }

    @Test
    public void permissionIsAskedOnceAndAnsweredThroughTheRequest() {
        Reply ask = send("local_audio", "permission", null);
        assertNull(ask.outcome);
        assertEquals(7401, shadowOf(a).getLastRequestedPermission().requestCode);
        assertEquals("error BUSY Permission pending", call("local_audio", "permission", null));
        a.onRequestPermissionsResult(7401, new String[]{"android.permission.RECORD_AUDIO"}, new int[]{0});
        assertEquals("success true", Dart.line(ask));
        grantMic();
        assertEquals("success true", call("local_audio", "permission", null));
    }

    @Test
    public void recordStatusFinish() throws Exception {
        assertEquals("error MIC_DENIED Microphone permission denied", call("local_audio", "record", null));
        grantMic();
        assertEquals("success null", call("local_audio", "record", null));
        advance(1500);
        assertEquals(1500L, map("local_audio", "status", null).get("elapsed"));
        File out = recorded(200);
        Map<?, ?> done = map("local_audio", "finish", null);
        assertEquals(1500L, done.get("duration"));
        assertEquals(out, a.recorderState.fileFor((String) done.get("id")));
        call("local_audio", "record", null);
        out = recorded(200);
        advance(900);
        assertEquals("error TOO_SHORT Record at least one second", call("local_audio", "finish", null));
        assertFalse(out.exists());
    }

    @Test
    public void maxDurationStopsTheRecorderAndFailuresReset() throws Exception {
        grantMic();
        call("local_audio", "record", null);
        MediaRecorder recorder = a.recorderState.recorder;
        File out = recorded(200);
        advance(130000);
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertTrue(a.recorderState.paused);
        assertEquals(120000L, map("local_audio", "finish", null).get("duration"));
        assertTrue(out.exists());
        call("local_audio", "record", null);
        out = recorded(200);
        assertEquals(FAILED, call("local_audio", "record", null));
        assertNull(a.recorderState.recorder);
        assertFalse(out.exists());
        assertEquals(FAILED, call("local_audio", "finish", null));
        call("local_audio", "record", null);
        out = recorded(200);
        assertEquals("success null", call("local_audio", "cancel", null));
        assertFalse(out.exists());
    }

    @Test
    public void importExportDelete() {
        byte[] note = mp4(200, 1);
        assertEquals("success null", importNote("n1", note));
        assertEquals("success null", importNote("n1", mp4(300, 2)));
        assertArrayEquals(note, (byte[]) Dart.call(a, "local_audio", "export", Dart.json("{\"id\":\"n1\"}")).value);
        byte[] plain = new byte[200];
        assertEquals(FAILED, importNote("n2", plain));
        assertEquals(FAILED, importNote("n2", mp4(99, 1)));
        assertEquals(FAILED, importNote("../n2", note));
        assertEquals("success null", call("local_audio", "delete", "{\"id\":\"n1\"}"));
        assertEquals(FAILED, call("local_audio", "export", "{\"id\":\"n1\"}"));
    }

    @Test
    public void playPauseSeekSpeedResumeStop() {
        importNote("n", mp4(200, 1));
        Reply play = send("local_audio", "play", "{\"id\":\"n\",\"speed\":3}");
        assertNull(play.outcome);
        advance(100);
        assertEquals("success null", Dart.line(play));
        MediaPlayer player = a.recorderState.player;
        assertEquals(2.0f, player.getPlaybackParams().getSpeed(), 0);
        advance(1000);
        Map<?, ?> status = map("local_audio", "status", null);
        assertEquals(1000, status.get("position"));
        assertEquals(true, status.get("playing"));
        call("local_audio", "pause", null);
        call("local_audio", "speed", "{\"speed\":1.5}");
        assertFalse(player.isPlaying());
        assertEquals(1.5f, player.getPlaybackParams().getSpeed(), 0);
        call("local_audio", "seek", "{\"position\":99999}");
        assertEquals(3000, player.getCurrentPosition());
        assertEquals("success null", call("local_audio", "play", "{\"id\":\"n\",\"speed\":0.5}"));
        assertSame(player, a.recorderState.player);
        assertEquals(0, player.getCurrentPosition());
        assertEquals(1.0f, player.getPlaybackParams().getSpeed(), 0);
        assertEquals("success null", call("local_audio", "stop", null));
        assertNull(a.recorderState.player);
    }

    @Test
    public void focusCompletionAndErrorsEndPlayback() {
        importNote("n", mp4(200, 1));
        AudioManager audio = a.getSystemService(AudioManager.class);
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED);
        assertEquals("error AUDIO_FOCUS Audio in use", call("local_audio", "play", "{\"id\":\"n\"}"));
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_GRANTED);
        send("local_audio", "play", "{\"id\":\"n\"}");
        advance(100);
        MediaPlayer player = a.recorderState.player;
        shadowOf(audio).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        call("local_audio", "play", "{\"id\":\"n\"}");
        advance(3000);
        assertSame(player, a.recorderState.player);
        assertSame(a.recorderState.focusListener, shadowOf(audio).getLastAbandonedAudioFocusListener());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, -1));
        call("local_audio", "stop", null);
        Reply play = send("local_audio", "play", "{\"id\":\"n\"}");
        shadowOf(a.recorderState.player).invokeErrorListener(1, 0);
        assertEquals(FAILED, Dart.line(play));
        assertNull(a.recorderState.player);
    }
}
