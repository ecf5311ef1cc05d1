/*
 * Drives a rotate gesture detector with synthetic two-finger touch events and checks how the map's
 * bearing, animators and listeners respond. It also runs several numbered MultiTaskRunnable tasks
 * and one segment task against platform and library objects. JUnit builds a new instance for each
 * test, so the shared clock in time and the detector start fresh. Events reach the detector only
 * through touch, and down must come before the moves and the up that follow it.
 */
package unnamed;

import static android.view.MotionEvent.ACTION_DOWN;
import static android.view.MotionEvent.ACTION_MOVE;
import static android.view.MotionEvent.ACTION_POINTER_DOWN;
import static android.view.MotionEvent.ACTION_POINTER_INDEX_SHIFT;
import static android.view.MotionEvent.ACTION_POINTER_UP;
import static android.view.MotionEvent.ACTION_UP;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.MotionEvent.PointerCoords;
import android.view.MotionEvent.PointerProperties;
import android.view.View;
import android.view.Window;
import android.view.animation.DecelerateInterpolator;

import io.sentry.ILogger;
import io.sentry.IScopes;
import io.sentry.ProfileChunk;
import io.sentry.SentryOptions;
import io.sentry.android.core.AndroidContinuousProfiler;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.android.core.ScreenshotEventProcessor;
import io.sentry.android.replay.ScreenshotRecorderConfig;
import io.sentry.android.replay.capture.BaseCaptureStrategy;
import io.sentry.android.replay.capture.SessionCaptureStrategy;
import io.sentry.protocol.SentryId;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.maplibre.android.maps.RotateGestureListener;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class GestureCrashTest {
    MapGestureHandler map = new MapGestureHandler();
    MapTransform transform = map.transformHolder.transform;
    GesturesManager manager = new GesturesManager();
    /**
     * The detector gets no context; its listener is set in the initializer below, which runs after
     * map exists.
     */
    RotateGestureDetector detector = new RotateGestureDetector(null, manager);
    /**
     * Event clock in ms, advanced by every touch call and never reset within a test.
     */
    long time;

    {
        // Every rotation threshold, velocity factor and fling value the tests check comes from
        // this one listener, shared by all gestures in a test.
        detector.listener = new RotateGestureListener(map, 1, 100, 1.5f, 2e-4, 2);
    }

    // Two fingers 200 px apart, turned by deg about (500, 500).
    boolean touch(int action, long ms, double deg) {
        // Advance the clock before building the event; a zero ms keeps two events at the same
        // instant, as down and up do.
        time += ms;
        // DOWN and UP carry only the first finger; every other action, MOVE included, reports
        // both.
        int n = action == ACTION_DOWN || action == ACTION_UP ? 1 : 2;
        PointerProperties[] p = new PointerProperties[n];
        PointerCoords[] c = new PointerCoords[n];
        double r = Math.toRadians(deg);
        for (int i = 0; i < n; i++) {
            p[i] = new PointerProperties();
            p[i].id = i;
            c[i] = new PointerCoords();
            // Pointer 0 sits 100 px back and pointer 1 100 px ahead along the angle, e.g. (400,
            // 500) and (600, 500) at 0 deg, (500, 400) and (500, 600) at 90 deg, so the line
            // between them is turned by deg.
            c[i].x = (float) (500 + (2 * i - 1) * 100 * Math.cos(r));
            c[i].y = (float) (500 + (2 * i - 1) * 100 * Math.sin(r));
        }
        // For POINTER_DOWN and POINTER_UP the index field is set to 1, so the second finger is the
        // one going down or up; MOVE carries no index.
        int a = n == 2 && action != ACTION_MOVE ? action | 1 << ACTION_POINTER_INDEX_SHIFT : action;
        // Down time is 0 and the event time is the running clock; the detector's answer is what
        // the tests assert on.
        return detector.onTouchEvent(MotionEvent.obtain(0, time, a, n, p, c, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /**
     * Starts a gesture with both fingers level, 100 ms after the last event, whatever angle the
     * previous gesture ended at.
     */
    void down() {
        touch(ACTION_DOWN, 100, 0);
        touch(ACTION_POINTER_DOWN, 0, 0);
    }

    /**
     * Lifts the second finger after ms at the given angle, then the first at the same instant and
     * angle.
     */
    void up(long ms, double deg) {
        touch(ACTION_POINTER_UP, ms, deg);
        touch(ACTION_UP, 0, deg);
    }

    @Test
    public void rotationStartsOnlyPastThresholds() {
        // Only the tracker marked active should receive the rotate start event.
        GestureTracker active = new GestureTracker(), idle = new GestureTracker();
        active.active = true;
        map.listeners.add(new ListenerEntry(active));
        map.listeners.add(new ListenerEntry(idle));
        transform.moving = true;
        down();
        assertFalse(touch(ACTION_MOVE, 20, 20)); // type 2 not enabled
        manager.enabledGestures.add(2);
        map.settings.rotateEnabled = false;
        // With the gesture type enabled but rotation turned off in settings, the detector still
        // refuses.
        assertFalse(touch(ACTION_MOVE, 20, 40));
        up(0, 40);
        map.settings.rotateEnabled = true;
        // A running animator on the map; starting a rotation must cancel it.
        ValueAnimator running = ValueAnimator.ofFloat(0, 1).setDuration(5000);
        map.scheduleAnimator(running);
        down();
        assertFalse(touch(ACTION_MOVE, 50, 1)); // 0.02 deg/ms is too slow
        assertFalse(touch(ACTION_MOVE, 30, 4)); // 0.1 deg/ms needs 5 degrees in all
        // From 4 to 6 degrees in 20 ms is again 0.1 deg/ms, and the total since down is now 6
        // degrees, so the rotation starts.
        assertTrue(touch(ACTION_MOVE, 20, 6));
        assertFalse(running.isRunning());
        assertEquals(List.of(List.of(8), List.of()), List.of(active.events, idle.events));
        assertEquals(1, transform.velocityFactor, 0);
        // The angle covered before the start is not applied: the bearing is still 0 and an update
        // is pending.
        assertTrue(transform.pendingUpdate && map.bearing == 0);
        assertTrue(touch(ACTION_MOVE, 10, 9));
        // Only the 3 degrees turned after the start, from 6 to 9, reach the bearing.
        assertEquals(3, map.bearing, 1e-3);
    }

    @Test
    public void releaseFlingsWithSpeedOrFinishes() {
        manager.enabledGestures.add(2);
        down();
        // 20 degrees in 20 ms starts the rotation at once, so the bearing counts from 20 degrees.
        touch(ACTION_MOVE, 20, 20);
        touch(ACTION_MOVE, 20, 40);
        touch(ACTION_MOVE, 20, 60);
        // By release the bearing is 40, that is 60 minus the 20 at which rotation started.
        up(10, 60);
        // A fling sets the velocity factor to 2, against 1 while dragging.
        assertEquals(2, transform.velocityFactor, 0);
        ValueAnimator fling = map.rotateAnimator;
        assertEquals(30f, (Float) fling.getAnimatedValue(), 0); // 0.6 * 100, clamped
        assertEquals(810, fling.getDuration());
        assertTrue(fling.getInterpolator() instanceof DecelerateInterpolator);
        // The fling's first value of 30 is added on top of the 40 from dragging.
        assertEquals(40 + 30, map.bearing, 1e-3);
        // A second of looper time lets the fling run on and then report the gesture as finished.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(map.bearing > 100);
        assertEquals(1, map.finishedGestures);
        down(); // held still before the release: no fling
        touch(ACTION_MOVE, 20, 20);
        touch(ACTION_MOVE, 20, 20);
        // The last moves stay at 20 degrees, so there is no speed at release: no new animator, and
        // the gesture finishes at once.
        up(10, 20);
        assertSame(fling, map.rotateAnimator);
        assertEquals(2, map.finishedGestures);
    }

    @Test
    public void observerAndProfilerRunUnlessClosed() {
        // Records whether startLock was held while the outbox sender started.
        boolean[] locked = {false};
        EnvelopeFileObserverIntegration integration = new EnvelopeFileObserverIntegration() {
            public void startOutboxSender(IScopes s, SentryOptions o, String path) {
                locked[0] = startLock.isHeldByCurrentThread();
                super.startOutboxSender(s, o, path);
            }
        };
        // Task 4 starts observing the given path for the integration.
        new MultiTaskRunnable(integration, null, null, "/outbox", 4).run();
        integration.isClosed = true;
        // Once the integration is closed, task 4 does nothing, so the observed path stays the
        // first one.
        new MultiTaskRunnable(integration, null, null, "/x", 4).run();
        assertTrue(locked[0] && !integration.startLock.isLocked());
        assertEquals("/outbox", integration.observedPath);

        AndroidContinuousProfiler profiler = new AndroidContinuousProfiler();
        IScopes scopes = new IScopes();
        SentryOptions options = new SentryOptions();
        ProfileChunk.Builder data = new ProfileChunk.Builder(new SentryId(), new SentryId(), new ConcurrentHashMap(), new File("t"), 1.5, "android", "jfr");
        // Task 5 builds a chunk from the builder and the options and hands it to scopes.
        new MultiTaskRunnable(profiler, scopes, data, options, 5).run();
        ProfileChunk c = scopes.profileChunks.get(0);
        // Each builder field lands in the chunk field at the same position, with the options added
        // and g carried to o0.
        assertArrayEquals(new Object[]{data.profilerId, data.chunkId, data.measurements, data.traceFile, data.timestamp, data.platform, options, data.g},
                new Object[]{c.profilerId, c.chunkId, c.measurements, c.traceFile, c.timestamp, c.platform, c.options, c.o0});
        profiler.isClosed.set(true);
        new MultiTaskRunnable(profiler, scopes, data, options, 5).run();
        assertEquals(1, scopes.profileChunks.size());
    }

    @Test
    public void screenshotTasksAlwaysReleaseTheLatch() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<Object> shot = new AtomicReference<>();
        // Both screenshot runs below share this latch, so each must count it down for it to reach
        // 0.
        CountDownLatch latch = new CountDownLatch(2);
        // Task 6 draws the activity's decor view into a bitmap of the view's width and stores it
        // in shot.
        new MultiTaskRunnable(new ScreenshotEventProcessor(), shot, activity, latch, 6).run();
        assertEquals(activity.getWindow().getDecorView().getWidth(), ((Bitmap) shot.get()).getWidth());
        Activity unlaid = Robolectric.buildActivity(Activity.class).create().get(); // no size yet
        // The capture throws for this activity, yet the latch is still counted down.
        assertThrows(IllegalArgumentException.class, new MultiTaskRunnable(new ScreenshotEventProcessor(), shot, unlaid, latch, 6)::run);
        assertEquals(0, latch.getCount());

        Canvas canvas = new Canvas();
        List<Object> seen = new ArrayList<>();
        // Records each draw and throws on every draw after the first, to reach the error path of
        // task 8.
        View view = new View(activity) {
            protected void onDraw(Canvas c) {
                seen.add(c);
                if (seen.size() > 1) throw new IllegalStateException("boom");
            }
        };
        // Records what task 8 logs as level, message and the throwable's message.
        ILogger logger = (l, m, t) -> seen.add(l + " " + m + " " + t.getMessage());
        // A logger that itself throws, to show the latch is released even then.
        ILogger broken = (l, m, t) -> { throw new UnsupportedOperationException(); };
        CountDownLatch drawn = new CountDownLatch(3);
        // Task 8 draws view straight onto the given canvas and counts down drawn.
        new MultiTaskRunnable(view, canvas, logger, drawn, 8).run();
        new MultiTaskRunnable(view, canvas, logger, drawn, 8).run();
        // The broken logger's exception escapes the task.
        assertThrows(UnsupportedOperationException.class, new MultiTaskRunnable(view, canvas, broken, drawn, 8)::run);
        assertEquals(0, drawn.getCount());
        // Each run added the canvas before any log line, and only the second run's log line was
        // recorded.
        assertEquals(List.of(canvas, canvas, "ERROR Taking screenshot failed (view.draw). boom", canvas), seen);
    }

    @Test
    public void firstDrawListenerWaitsForDecorView() {
        Dialog dialog = new Dialog(RuntimeEnvironment.getApplication());
        Window window = dialog.getWindow();
        Window.Callback callback = new Dialog(dialog.getContext());
        int[] runs = {0};
        MultiTaskRunnable install = new MultiTaskRunnable(window, callback, (Runnable) () -> runs[0]++, new BuildInfoProvider(), 7);
        // Before the decor view exists, task 7 leaves the window callback unchanged.
        install.run();
        assertSame(dialog, window.getCallback());
        View decor = window.getDecorView();
        // Reading the decor view created it, so this run installs callback and a draw listener on
        // the decor view.
        install.run();
        assertSame(callback, window.getCallback());
        decor.getViewTreeObserver().dispatchOnDraw();
        // One draw dispatch runs the runnable once.
        assertEquals(1, runs[0]);
    }

    @Test
    public void replayTaskHandsOverTheSegment() {
        SessionCaptureStrategy strategy = new SessionCaptureStrategy();
        strategy.currentSegment = 3;
        Date date = new Date(5000);
        SentryId replayId = new SentryId();
        List<Object> got = new ArrayList<>();
        // The task builds one segment from the strategy's current segment number and the recorder
        // config and passes it to the callback.
        new ApkVerifyTask(strategy, 1234L, date, replayId, new ScreenshotRecorderConfig(720, 1280, 2, 75000), got::add).run();
        BaseCaptureStrategy.Segment s = (BaseCaptureStrategy.Segment) got.get(0);
        // The config given as 720 by 1280 comes out as width 720 and height 1280.
        assertArrayEquals(new Object[]{1234L, date, replayId, 3, 1280, 720, 2, 75000},
                new Object[]{s.timestamp, s.date, s.replayId, s.segmentId, s.height, s.width, s.frameRate, s.bitRate});
    }
}
