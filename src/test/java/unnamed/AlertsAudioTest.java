/*
 * Robolectric tests that drive MainActivity through the alerts and local_audio channels with the
 * console.Dart helpers. They check the replies as well as the activity's state holders mediaHolder
 * and recorderState, and the shadowed vibrator, audio manager, recorder and player. Replies are
 * asynchronous: send returns a Reply that may still be open, and call waits up to 2 s for it. The
 * main looper is advanced by hand so that prepare delays, recording time and playback end are
 * reached. Replies are compared as "success value" or "error CODE message" lines.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Vibrator;
import android.util.Base64;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import console.Dart;
import console.Session;

import io.flutter.plugin.common.Reply;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowVibrator;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Channels alerts and local_audio (audio hardware: console.PlaybackParamsShadow); every sound lasts 3 s and prepares in 100 ms. */
@RunWith(RobolectricTestRunner.class)
public class AlertsAudioTest {
    private static final String AUDIO = "local_audio";
    private static final String MIC = "android.permission.RECORD_AUDIO";
    /**
     * One error line shared by the failing record, import, export and play cases below, whatever
     * the cause.
     */
    private static final String FAILED = "error LOCAL_AUDIO Local audio unavailable";
    private ActivityController<MainActivity> controller;
    private MainActivity a;

    @Before
    public void start() {
        // Set before the activity is built, so every player created in a test gets a 3000 ms
        // duration and a 100 ms prepare delay unless a test replaces the provider.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 100));
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        a = controller.get();
    }

    private Reply send(String channel, String method, String json) {
        // A null json sends null arguments rather than an empty object.
        return Dart.send(a, channel, method, json == null ? null : Dart.json(json));
    }

    private Reply call(String channel, String method, String json) {
        // Blocks for at most 2000 ms waiting for the reply.
        return Dart.await(send(channel, method, json), 2000);
    }

    private String alert(String method, String json) {
        return Dart.line(call("alerts", method, json));
    }

    private String audio(String method, String json) {
        return Dart.line(call(AUDIO, method, json));
    }

    private Map<?, ?> map(String channel, String method, String json) {
        // Casts the reply's value, so it suits only methods that answer with a map; any other
        // value throws ClassCastException.
        return (Map<?, ?>) call(channel, method, json).value;
    }

    private static void advance(long millis) {
        // Runs main-looper tasks due within the given time and moves the clock forward. Prepare
        // callbacks, recording elapsed time and playback completion all depend on this.
        ShadowLooper.idleMainLooper(millis, TimeUnit.MILLISECONDS);
    }

    private ShadowVibrator vibrator() {
        return shadowOf(a.getSystemService(Vibrator.class));
    }

    private void grantMic() {
        shadowOf(a.getApplication()).grantPermissions(MIC);
    }

    /** Writes what the microphone would have recorded. */
    private File recorded() throws Exception {
        // Needs recorderState.recorder to be set, so it is called only right after a record call
        // that succeeded.
        File out = new File(shadowOf(a.recorderState.recorder).getOutputPath());
        Files.write(out.toPath(), new byte[200]);
        return out;
    }

    private static byte[] mp4(int size) {
        byte[] bytes = new byte[size];
        // Puts the MP4 box type at byte offset 4, where the first box's type sits after its 4-byte
        // size; all other bytes stay zero. mp4(200) gives 200 bytes with bytes 4 to 7 set.
        System.arraycopy("ftyp".getBytes(), 0, bytes, 4, 4);
        return bytes;
    }

    private String importNote(String id, byte[] bytes) {
        // The bytes travel as a "base64:"-prefixed string, encoded without line breaks so the JSON
        // string value stays intact.
        return audio("import", "{'id':'" + id + "','bytes':'base64:" + Base64.encodeToString(bytes, Base64.NO_WRAP) + "'}");
    }

    @Test
    public void alertToneAndVibration() {
        // play answers only once the tone is prepared: right after send the reply is still open,
        // and 100 ms of looper time completes it.
        Reply play = send("alerts", "play", "{'kind':'order','sound':true,'vibration':true}");
        assertNull(play.outcome);
        advance(100);
        assertEquals("success true", Dart.line(play));
        // Six entries is the order waveform, which tells it apart from the four-entry notification
        // one.
        assertEquals(6, vibrator().getPattern().length);
        Map<?, ?> status = map("alerts", "status", null);
        assertEquals("order", status.get("kind"));
        assertEquals(3000, status.get("duration"));
        assertEquals(1, status.get("plays"));
        assertEquals(true, status.get("playing"));
        // After the 3000 ms duration the tone has ended: kind is cleared, while lastKind keeps the
        // one that played.
        advance(3000);
        status = map("alerts", "status", null);
        assertNull(status.get("kind"));
        assertEquals("order", status.get("lastKind"));
        assertEquals(false, status.get("playing"));
    }

    @Test
    public void alertSoundNeedsNormalRingerAndReady() {
        // An unknown kind is refused with BAD_TONE.
        assertEquals("error BAD_TONE Unknown tone", alert("play", "{'kind':'ring','sound':true}"));
        // With the ringer on vibrate, no player is created but vibration still runs, so the reply
        // is still true.
        a.getSystemService(AudioManager.class).setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
        String both = "{'kind':'notification','sound':true,'vibration':true}";
        assertEquals("success true", alert("play", both));
        assertNull(a.mediaHolder.player);
        assertEquals(4, vibrator().getPattern().length);
        // With sound muted by the ringer and no vibrator, the same request answers false.
        vibrator().setHasVibrator(false);
        assertEquals("success false", alert("play", both));
        // Once the activity is paused, even vibration alone answers false.
        controller.pause();
        assertEquals("success false", alert("play", "{'kind':'order','vibration':true}"));
    }

    @Test
    public void newAlertAnswersWaitingOneStopMatchesKind() {
        Reply first = send("alerts", "play", "{'kind':'notification','sound':true}");
        Reply second = send("alerts", "play", "{'kind':'order','sound':true}");
        // A newer play answers the older, still-preparing one with false; only the newer one waits
        // for its prepare.
        assertEquals("success false", Dart.line(first));
        advance(100);
        assertEquals("success true", Dart.line(second));
        // stop with a kind other than the playing one leaves the tone playing, while stop without
        // arguments drops the player.
        assertEquals("success null", alert("stop", "{'kind':'notification'}"));
        assertTrue(a.mediaHolder.player.isPlaying());
        assertEquals("success null", alert("stop", null));
        assertNull(a.mediaHolder.player);
    }

    @Test
    public void failingToneAnswersFalse() {
        // With no media info the source cannot be used, and play answers false.
        ShadowMediaPlayer.setMediaInfoProvider(source -> null);
        assertEquals("success false", alert("play", "{'kind':'order','sound':true}"));
        // A negative prepare delay keeps the tone preparing until the test fires the error
        // listener. That must answer the pending play with false and clear the kind.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, -1));
        Reply play = send("alerts", "play", "{'kind':'order','sound':true}");
        shadowOf(a.mediaHolder.player).invokeErrorListener(1, 0);
        assertEquals("success false", Dart.line(play));
        assertNull(a.mediaHolder.kind);
    }

    @Test
    public void vibrationCalls() {
        // The expected JSON lists hasVibrator before amplitudeControl; the shadow reports a
        // vibrator without amplitude control.
        assertEquals("success {\"hasVibrator\":true,\"amplitudeControl\":false}", alert("vibrationStatus", null));
        assertEquals("success true", alert("testVibration", null));
        assertEquals(true, map("alerts", "testVibrationDetailed", "{'touch':true}").get("accepted"));
        // With touch set, the test also expects haptic feedback constant 0 to be the last one
        // performed on the window's decor view.
        assertEquals(0, shadowOf(a.getWindow().getDecorView()).lastHapticFeedbackPerformed());
        vibrator().setHasVibrator(false);
        assertEquals("success false", alert("testVibration", null));
        assertEquals(false, map("alerts", "testVibrationDetailed", null).get("accepted"));
        // vibrationSettings answers null and starts the system sound settings screen.
        assertEquals("success null", alert("vibrationSettings", null));
        assertEquals("android.settings.SOUND_SETTINGS", shadowOf(a).getNextStartedActivity().getAction());
    }

    @Test
    public void withoutStateCallsAreClosed() {
        // With both state holders nulled, each channel answers CLOSED instead of throwing.
        a.mediaHolder = null;
        a.recorderState = null;
        assertEquals("error CLOSED Alerts closed", alert("status", null));
        assertEquals("error CLOSED Audio closed", audio("status", null));
    }

    @Test
    public void permissionAskedOnceAndAnswered() {
        Reply ask = send(AUDIO, "permission", null);
        assertNull(ask.outcome);
        // The request stays open until the dialog is answered; 7401 is the request code the test
        // expects.
        assertEquals(7401, shadowOf(a).getLastRequestedPermission().requestCode);
        // A second ask while one is pending is refused with BUSY, not queued.
        assertEquals("error BUSY Permission pending", audio("permission", null));
        Session.answerPermission(a, false);
        assertEquals("success false", Dart.line(ask));
        // the answered request is closed, so the next one asks again
        ask = send(AUDIO, "permission", null);
        assertNull(ask.outcome);
        Session.answerPermission(a, true);
        assertEquals("success true", Dart.line(ask));
        // Once granted, permission answers true at once without asking.
        assertEquals("success true", audio("permission", null));
    }

    @Test
    public void recordStatusFinish() throws Exception {
        // record without the microphone permission answers MIC_DENIED.
        assertEquals("error MIC_DENIED Microphone permission denied", audio("record", null));
        grantMic();
        assertEquals("success null", audio("record", null));
        advance(1500);
        // elapsed follows the looper clock: advancing 1500 ms gives 1500.
        assertEquals(1500L, map(AUDIO, "status", null).get("elapsed"));
        File out = recorded();
        Map<?, ?> done = map(AUDIO, "finish", null);
        assertEquals(1500L, done.get("duration"));
        // finish returns an id, and fileFor resolves that id back to the recorded file.
        assertEquals(out, a.recorderState.fileFor((String) done.get("id")));
        audio("record", null);
        out = recorded();
        advance(900);
        // 900 ms is under the one-second minimum, so finish fails and the partly written file is
        // expected to be deleted.
        assertEquals("error TOO_SHORT Record at least one second", audio("finish", null));
        assertFalse(out.exists());
    }

    @Test
    public void maxDurationAndFailedRecord() throws Exception {
        grantMic();
        audio("record", null);
        MediaRecorder recorder = a.recorderState.recorder;
        File out = recorded();
        // 130000 ms passes the limit, but once the max-duration info arrives the recorder is back
        // in its initial state. finish then reports 120000, not the 130000 elapsed.
        advance(130000);
        shadowOf(recorder).getInfoListener().onInfo(recorder, MediaRecorder.MEDIA_RECORDER_INFO_MAX_DURATION_REACHED, 0);
        assertEquals(ShadowMediaRecorder.STATE_INITIAL, shadowOf(recorder).getState());
        assertEquals(120000L, map(AUDIO, "finish", null).get("duration"));
        audio("record", null);
        out = recorded();
        // record while already recording fails with the shared error, drops the recorder and
        // deletes the file being written.
        assertEquals(FAILED, audio("record", null));
        assertNull(a.recorderState.recorder);
        assertFalse(out.exists());
        audio("record", null);
        out = recorded();
        // cancel discards the running recording's file.
        assertEquals("success null", audio("cancel", null));
        assertFalse(out.exists());
    }

    @Test
    public void importExportDelete() {
        byte[] note = mp4(200);
        assertEquals("success null", importNote("n1", note));
        // A second import under the same id answers success, yet export still returns the first
        // bytes, so the existing note is kept.
        assertEquals("success null", importNote("n1", mp4(300)));
        assertArrayEquals(note, (byte[]) call(AUDIO, "export", "{'id':'n1'}").value);
        // Refused: 200 bytes without the marker, 99 marked bytes (while 200 marked bytes passed),
        // and an id that climbs out of the folder.
        assertEquals(FAILED, importNote("n2", new byte[200]));
        assertEquals(FAILED, importNote("n2", mp4(99)));
        assertEquals(FAILED, importNote("../n2", note));
        assertEquals("success null", audio("delete", "{'id':'n1'}"));
        // After delete, exporting the same id fails.
        assertEquals(FAILED, audio("export", "{'id':'n1'}"));
    }

    @Test
    public void playPauseSpeedSeekResumeStop() {
        importNote("n", mp4(200));
        // The requested speed 3 is expected to come out capped at 2.0.
        Reply play = send(AUDIO, "play", "{'id':'n','speed':3}");
        advance(100);
        assertEquals("success null", Dart.line(play));
        MediaPlayer player = a.recorderState.player;
        assertEquals(2.0f, player.getPlaybackParams().getSpeed(), 0);
        advance(1000);
        Map<?, ?> status = map(AUDIO, "status", null);
        // Position follows looper time: 1000 ms after playback started.
        assertEquals(1000, status.get("position"));
        assertEquals(true, status.get("playing"));
        audio("pause", null);
        // Speed can change while paused without resuming playback.
        audio("speed", "{'speed':1.5}");
        assertFalse(player.isPlaying());
        assertEquals(1.5f, player.getPlaybackParams().getSpeed(), 0);
        // Seeking past the end lands on the 3000 ms duration.
        audio("seek", "{'position':99999}");
        assertEquals(3000, player.getCurrentPosition());
        // Playing the same id again reuses the same player and restarts it at 0. The test expects
        // speed 1.0 even though 0.5 was passed.
        assertEquals("success null", audio("play", "{'id':'n','speed':0.5}"));
        assertSame(player, a.recorderState.player);
        assertEquals(0, player.getCurrentPosition());
        assertEquals(1.0f, player.getPlaybackParams().getSpeed(), 0);
        assertEquals("success null", audio("stop", null));
        // stop releases the player and clears the field.
        assertNull(a.recorderState.player);
    }

    @Test
    public void focusLossCompletionAndError() {
        importNote("n", mp4(200));
        send(AUDIO, "play", "{'id':'n'}");
        advance(100);
        MediaPlayer player = a.recorderState.player;
        // Fires a transient focus loss through the listener the app registered with the audio
        // manager; playback must pause.
        shadowOf(a.getSystemService(AudioManager.class)).getLastAudioFocusRequest().listener.onAudioFocusChange(AudioManager.AUDIOFOCUS_LOSS_TRANSIENT);
        assertFalse(player.isPlaying());
        audio("play", "{'id':'n'}");
        advance(3000);
        // After the 3 s sound completes, the same player object remains but is not playing.
        assertSame(player, a.recorderState.player);
        assertFalse(player.isPlaying());
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, -1));
        // Stopping first drops the kept player, so the next play builds a new one that picks up
        // the never-preparing media info.
        audio("stop", null);
        Reply play = send(AUDIO, "play", "{'id':'n'}");
        // Firing the error listener on that pending play must answer with the shared error and
        // drop the player.
        shadowOf(a.recorderState.player).invokeErrorListener(1, 0);
        assertEquals(FAILED, Dart.line(play));
        assertNull(a.recorderState.player);
    }
}
