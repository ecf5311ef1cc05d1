/*
 * Unit tests for small platform helpers: camera filtering and virtual cameras, dynamic range
 * lookup, image reader sizing, capture callbacks moved onto an executor, awaiting a listenable
 * future from a continuation, a delayed resume task, a reference-counted task queue, providers
 * built once, an emoji lifecycle observer and a loudness listener. Task and Recorder are the test
 * doubles for the two sides of await: Task runs its listeners through their executors when it
 * completes, and Recorder logs each resume in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.RuntimeEnvironment.getApplication;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.ImageFormat;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.DynamicRangeProfiles;
import android.media.LoudnessCodecController;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import androidx.emoji2.text.EmojiCompatInitializer;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.TotalCaptureResultBuilder;

@RunWith(RobolectricTestRunner.class)
public class PlatformFragmentsTest {
    /**
     * The marker a suspending call returns when it has no value yet.
     */
    static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    /**
     * A fake camera whose offset for r is 90 + r and whose default offset is 90.
     */
    static InternalCameraInfo camera(String id, int facing) {
        return new InternalCameraInfo() {
            public int getLensFacing() { return facing; }
            public String getId() { return id; }
            public int getOffsetValue(int r) { return 90 + r; }
            public int getDefaultOffsetValue() { return 90; }
        };
    }

    /**
     * A future completed by hand that lets await register listeners.
     */
    static final class Task extends FutureTask<Object> implements ListenableFuture {
        final Map<Runnable, Executor> listeners = new LinkedHashMap<>();
        Task(Callable<Object> c) { super(c); }
        /**
         * A listener added after completion runs at once; earlier ones wait in the order they were
         * added. This method and done both lock the task, so a listener cannot be missed between
         * the check and the completion.
         */
        public synchronized void addListener(Runnable r, Executor e) { if (isDone()) e.execute(r); else listeners.put(r, e); }
        protected synchronized void done() { listeners.forEach((r, e) -> e.execute(r)); }
        /**
         * Fails the future with a null cause, a case await has to handle.
         */
        void failWithoutCause() { setException(null); }
    }

    /**
     * Continuation that records each value or exception it is resumed with, in order.
     */
    static final class Recorder implements Continuation {
        final List<Object> got = new ArrayList<>();
        public void resume(Object v) { got.add(v); }
        public void resumeWithException(Throwable e) { got.add(e); }
    }

    @Test
    public void cameraFilterAndVirtualCamera() {
        InternalCameraInfo a = camera("a", 1), b = camera("b", 0), c = camera("c", 1);
        // Cameras facing 1 are kept, in their input order.
        assertEquals(Arrays.asList(a, c), new LensFacingFilter(1).filter(Arrays.asList(a, b, c)));
        // A camera info that is not an InternalCameraInfo is refused.
        assertThrows(IllegalArgumentException.class, () -> new LensFacingFilter(1).filter(Arrays.asList(a, (CameraInfo) () -> 1)));

        VirtualCameraInfo v = new VirtualCameraInfo(a), w = new VirtualCameraInfo(a);
        // Ids are virtual-, the wrapped camera's id and a suffix that differs per instance.
        assertTrue(v.getId().startsWith("virtual-a-"));
        assertNotEquals(v.getId(), w.getId());
        v.offset = 180;
        // The offset is added to the wrapped values: default 90 + 180 = 270.
        assertEquals(270, v.getDefaultOffsetValue());
        // For 90 the wrapped camera gives 180; adding 180 makes 360, which wraps to 0.
        assertEquals(0, v.getOffsetValue(90));
    }

    @Test
    public void dynamicRangeFirstSupported() {
        // Entries come in the platform's groups of three (profile, compatible profiles, latency),
        // so the supported profiles are 16 and 128.
        DynamicRangeProfiles supported = new DynamicRangeProfiles(new long[]{16, 0, 0, 128, 0, 0});
        assertEquals(Long.valueOf(128), DynamicRangeMapping.findSupportedBits(DynamicRangeProfile.DOLBY_VISION_10_BIT, supported));
        // No supported profile matches HDR10, giving null.
        assertNull(DynamicRangeMapping.findSupportedBits(DynamicRangeProfile.HDR10, supported));
    }

    @Test
    public void imageReaderBufferSize() {
        // The last argument becomes the reader's maximum image count.
        assertEquals(3, ImageReaderFactory.create(64, 48, ImageFormat.YUV_420_888, 3).imageReader.getMaxImages());
    }

    @Test
    public void captureCallbackUsesExecutor() {
        List<Runnable> queued = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        // Callbacks are only queued; the wrapped callback runs when the executor runs them.
        CaptureCallbackWrapper wrapper = new CaptureCallbackWrapper(queued::add, new CameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult t) { seen.add(t); }
            public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure f) { seen.add("failed"); }
        });
        TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder().build();
        wrapper.onCaptureCompleted(null, null, result);
        wrapper.onCaptureFailed(null, null, null);
        assertTrue(seen.isEmpty());
        queued.forEach(Runnable::run);
        // Queued callbacks keep their order.
        assertEquals(Arrays.asList(result, "failed"), seen);
    }

    @Test
    public void awaitValueFailureAndCancel() {
        Task done = new Task(() -> "now");
        done.run();
        // A finished future gives its value without suspending.
        assertEquals("now", FutureAwaitKt.await(done, new Recorder()));

        Task later = new Task(() -> "later");
        Recorder recorder = new Recorder();
        // An unfinished future suspends and resumes the recorder when it completes.
        assertSame(SUSPENDED, FutureAwaitKt.await(later, recorder));
        assertTrue(recorder.got.isEmpty());
        later.run();
        assertEquals(Arrays.asList("later"), recorder.got);

        IOException io = new IOException();
        Task failed = new Task(() -> { throw io; });
        failed.run();
        // A finished failed future throws its cause itself, not a wrapping exception.
        assertSame(io, assertThrows(IOException.class, () -> FutureAwaitKt.await(failed, new Recorder())));
        Task noCause = new Task(() -> null);
        noCause.failWithoutCause();
        // A failure with no cause is reported as InternalException.
        assertThrows(InternalException.class, () -> FutureAwaitKt.await(noCause, new Recorder()));

        Task pending = new Task(() -> { throw io; });
        Recorder failing = new Recorder();
        FutureAwaitKt.await(pending, failing);
        pending.run();
        // A failure after suspending resumes the continuation with the cause.
        assertEquals(Arrays.asList(io), failing.got);

        Task cancelled = new Task(() -> "never");
        Recorder gone = new Recorder();
        FutureAwaitKt.await(cancelled, gone);
        // await registered one listener, a DispatchTask holding the continuation.
        DispatchTask listener = (DispatchTask) cancelled.listeners.keySet().iterator().next();
        // Cancelling the continuation cancels the future and resumes it with a
        // CancellationException.
        assertTrue(((CancellableContinuation) listener.second).cancel(null));
        assertTrue(cancelled.isCancelled());
        assertTrue(gone.got.get(0) instanceof CancellationException);
    }

    @Test
    public void resumeTask() throws Throwable {
        Recorder recorder = new Recorder();
        CancellableContinuation continuation = new CancellableContinuation(1, recorder);
        assertSame(SUSPENDED, continuation.getResult());
        Target target = new Target();
        ResumeTask task = new ResumeTask(target, 42L, continuation);
        // toString shows the delay in nanoseconds followed by the continuation.
        assertEquals("Delayed[nanos=42]" + continuation, task.toString());
        task.run();
        // Running the task resumes the continuation with the target.
        assertEquals(Arrays.asList(target), recorder.got);
    }

    @Test
    public void refCountedQueue() {
        int[] shutdowns = {0};
        RefCountedTaskQueue queue = new RefCountedTaskQueue() {
            public long getDelay() { return 0; }
            public void shutdown() { shutdowns[0]++; }
        };
        // An empty queue has nothing to run.
        assertFalse(queue.runNextTask());
        queue.retainRef(true);
        queue.releaseRef(true);
        // A lone true reference taken and released does not shut down.
        assertEquals(0, shutdowns[0]);
        queue.retainRef(true);
        queue.retainRef(false);
        // The two kinds of reference are counted in separate halves of one long, one kind in the
        // upper 32 bits and the other in the lower.
        assertEquals((1L << 32) + 1, queue.pendingCount);
        queue.releaseRef(false);
        assertEquals(0, shutdowns[0]);
        queue.releaseRef(true);
        // Releasing the last reference after a false one was also held shuts down once.
        assertEquals(1, shutdowns[0]);

        List<Integer> ran = new ArrayList<>();
        queue.tasks = new TaskDeque();
        queue.tasks.add(() -> ran.add(1));
        queue.tasks.add(() -> ran.add(2));
        assertTrue(queue.runNextTask());
        assertEquals(Arrays.asList(1), ran);
        // Tasks run one per call in the order added; the call returns false when none remain.
        assertTrue(queue.runNextTask() && !queue.runNextTask());
    }

    @Test
    public void providerSharesOneBackend() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        Callable<ProviderHandle> ask = () -> PlatformProvider.getProvider(getApplication());
        // Eight threads ask at once, and every one must get the same backend.
        List<Future<ProviderHandle>> handles = pool.invokeAll(Collections.nCopies(8, ask));
        Backend backend = handles.get(0).get().backend;
        for (Future<ProviderHandle> handle : handles) {
            assertSame(backend, handle.get().backend);
        }
        pool.shutdown();
        assertTrue(backend instanceof SharedBackend);
        assertNull(backend.component);
        assertSame(PlatformProvider.INSTANCE, ConstantsHolder.DEFAULT_VALUE);
    }

    @Test
    public void lazyProvider() {
        int[] builds = {0};
        // Each build returns the context and a build count, so a second build would show.
        LazyProvider lazy = new LazyProvider(context -> new Object[]{context, ++builds[0]});
        Object first = lazy.getInstance(getApplication());
        // The instance is built on the first call and reused after that.
        assertSame(first, lazy.getInstance(getApplication()));
        assertEquals(1, builds[0]);

        Object listener = new Object();
        List<Object> got = new ArrayList<>();
        new LazyProvider(Looper.getMainLooper(), listener, "location").post(got::add);
        // post delivers the listener through the looper, not at once.
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(listener), got);

        assertThrows(NullPointerException.class, () -> new LazyProvider(Looper.getMainLooper(), null, "location"));
        // A null listener or an empty name is refused at construction.
        assertThrows(IllegalArgumentException.class, () -> new LazyProvider(Looper.getMainLooper(), listener, ""));
    }

    @Test
    public void emojiObserverPostsOnce() {
        Registry registry = new Registry(() -> null);
        registry.addObserver(new EmojiLifecycleObserver(new EmojiCompatInitializer(), registry));
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        registry.resume();
        // The first resume schedules one task 500 ms ahead.
        assertEquals(SystemClock.uptimeMillis() + 500, main.getNextScheduledTaskTime().toMillis());
        main.idleFor(Duration.ofMillis(500));
        registry.resume();
        // Once that task has run, another resume schedules nothing.
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
    }

    @Test
    public void loudnessPassesBundle() {
        AudioSink sink = new AudioSink();
        LoudnessListener listener = new LoudnessListener(sink);
        Bundle bundle = new Bundle();
        // Without a controller the listener throws.
        assertThrows(NullPointerException.class, () -> listener.onLoudnessCodecUpdate(null, bundle));
        sink.controller = LoudnessCodecController.create(1);
        // With a controller the same bundle comes back.
        assertSame(bundle, listener.onLoudnessCodecUpdate(null, bundle));
    }
}
