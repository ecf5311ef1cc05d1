package unnamed;

import static org.junit.Assert.*;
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
import java.util.*;
import java.util.concurrent.*;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.TotalCaptureResultBuilder;

@RunWith(RobolectricTestRunner.class)
public class PlatformFragmentsTest {
    static final Object SUSPENDED = IntrinsicsKt.getCOROUTINE_SUSPENDED();

    static InternalCameraInfo camera(String id, int facing) {
        return new InternalCameraInfo() {
            public int getLensFacing() { return facing; }
            public String getId() { return id; }
            public int getOffsetValue(int rotation) { return 90 + rotation; }
            public int getDefaultOffsetValue() { return 90; }
        };
    }

    /** A future that runs its listeners when done, like Guava's. */
    static final class Task extends FutureTask<Object> implements ListenableFuture {
        final Map<Runnable, Executor> listeners = new LinkedHashMap<>();
        Task(Callable<Object> work) { super(work); }
        public synchronized void addListener(Runnable r, Executor e) { if (isDone()) e.execute(r); else listeners.put(r, e); }
        protected synchronized void done() { listeners.forEach((r, e) -> e.execute(r)); }
        void failWithoutCause() { setException(null); }
    }

    static final class Recorder implements Continuation {
        final List<Object> got = new ArrayList<>();
        public void resume(Object value) { got.add(value); }
        public void resumeWithException(Throwable e) { got.add(e); }
    }

    @Test
    public void camerasFilterAndVirtualCameraShiftsOffset() {
        InternalCameraInfo a = camera("a", 1), b = camera("b", 0), c = camera("c", 1);
        assertEquals(Arrays.asList(a, c), new LensFacingFilter(1).filter(Arrays.asList(a, b, c)));
        CameraInfo plain = () -> 1;
        assertThrows(IllegalArgumentException.class, () -> new LensFacingFilter(1).filter(Arrays.asList(a, plain)));

        VirtualCameraInfo v = new VirtualCameraInfo(a), w = new VirtualCameraInfo(a);
        assertTrue(v.getId().startsWith("virtual-a-"));
        assertNotEquals(v.getId(), w.getId());
        v.offset = 180;
        assertEquals(270, v.getDefaultOffsetValue());
        assertEquals(0, v.getOffsetValue(90));
        assertEquals(1, v.getLensFacing());
    }

    @Test
    public void dynamicRangeTakesFirstSupportedBitsInPreferenceOrder() {
        DynamicRangeProfiles supported = new DynamicRangeProfiles(new long[]{16, 0, 0, 128, 0, 0});
        assertEquals(Long.valueOf(128), DynamicRangeMapping.findSupportedBits(DynamicRangeProfile.DOLBY_VISION_10_BIT, supported));
        assertEquals(Long.valueOf(1), DynamicRangeMapping.findSupportedBits(DynamicRangeProfile.STANDARD, supported));
        assertNull(DynamicRangeMapping.findSupportedBits(DynamicRangeProfile.HDR10, supported));
    }

    @Test
    public void imageReaderHoldsAtMostBufferSize() {
        ImageReaderWrapper wrapper = ImageReaderFactory.create(64, 48, ImageFormat.YUV_420_888, 3);
        assertEquals(3, wrapper.imageReader.getMaxImages());
        assertEquals(64, wrapper.imageReader.getWidth());
    }

    @Test
    public void captureCallbackHandsCapturesOverOnItsExecutor() {
        List<Runnable> queued = new ArrayList<>();
        List<Object> seen = new ArrayList<>();
        CaptureCallbackWrapper wrapper = new CaptureCallbackWrapper(queued::add, new CameraCaptureSession.CaptureCallback() {
            public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult result) { seen.add(result); }
            public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure failure) { seen.add("failed"); }
        });
        TotalCaptureResult result = TotalCaptureResultBuilder.newBuilder().build();
        wrapper.onCaptureCompleted(null, null, result);
        wrapper.onCaptureFailed(null, null, null);
        assertTrue(seen.isEmpty());
        queued.forEach(Runnable::run);
        assertEquals(Arrays.asList(result, "failed"), seen);
    }

    @Test
    public void awaitAnswersDoneFutureOrSuspendsUntilCompletion() {
        Task done = new Task(() -> "now");
        done.run();
        assertEquals("now", FutureAwaitKt.await(done, new Recorder()));

        Task later = new Task(() -> "later");
        Recorder recorder = new Recorder();
        assertSame(SUSPENDED, FutureAwaitKt.await(later, recorder));
        assertTrue(recorder.got.isEmpty());
        later.run();
        assertEquals(Arrays.asList("later"), recorder.got);
    }

    @Test
    public void awaitFailuresAndCancellation() {
        IOException io = new IOException("disk");
        Task failed = new Task(() -> { throw io; });
        failed.run();
        try {
            FutureAwaitKt.await(failed, new Recorder());
            fail();
        } catch (Throwable t) {
            assertSame(io, t);
        }
        Task noCause = new Task(() -> null);
        noCause.failWithoutCause();
        assertThrows(InternalException.class, () -> FutureAwaitKt.await(noCause, new Recorder()));

        Task pending = new Task(() -> { throw io; });
        Recorder recorder = new Recorder();
        FutureAwaitKt.await(pending, recorder);
        pending.run();
        assertEquals(Arrays.asList(io), recorder.got);

        Task cancelled = new Task(() -> "never");
        Recorder gone = new Recorder();
        FutureAwaitKt.await(cancelled, gone);
        DispatchTask listener = (DispatchTask) cancelled.listeners.keySet().iterator().next();
        assertTrue(((CancellableContinuation) listener.second).cancel(null));
        assertTrue(cancelled.isCancelled());
        assertEquals(1, gone.got.size());
        assertTrue(gone.got.get(0) instanceof CancellationException);
    }

    @Test
    public void resumeTaskResumesWithTargetAndDescribesItsTime() throws Throwable {
        Recorder recorder = new Recorder();
        CancellableContinuation continuation = new CancellableContinuation(1, recorder);
        assertSame(SUSPENDED, continuation.getResult());
        Target target = new Target();
        ResumeTask task = new ResumeTask(target, 42L, continuation);
        assertEquals("Delayed[nanos=42]" + continuation, task.toString());
        task.run();
        assertEquals(Arrays.asList(target), recorder.got);
    }

    @Test
    public void refCountedQueueShutsDownAfterPlainRetainAndRunsTasksOneByOne() {
        int[] shutdowns = {0};
        RefCountedTaskQueue queue = new RefCountedTaskQueue() {
            public long getDelay() { return 0; }
            public void shutdown() { shutdowns[0]++; }
        };
        assertFalse(queue.runNextTask());
        queue.retainRef(true);
        queue.releaseRef(true);
        assertEquals(0, shutdowns[0]);
        queue.retainRef(true);
        queue.retainRef(false);
        queue.releaseRef(false);
        assertEquals(0, shutdowns[0]);
        queue.releaseRef(true);
        assertEquals(1, shutdowns[0]);

        List<Integer> ran = new ArrayList<>();
        queue.tasks = new TaskDeque();
        queue.tasks.add(() -> ran.add(1));
        queue.tasks.add(() -> ran.add(2));
        assertTrue(queue.runNextTask());
        assertEquals(Arrays.asList(1), ran);
        assertTrue(queue.runNextTask());
        assertFalse(queue.runNextTask());
    }

    @Test
    public void providerSharesOneBackendAcrossThreads() throws Exception {
        ExecutorService pool = Executors.newFixedThreadPool(8);
        List<Future<ProviderHandle>> handles = new ArrayList<>();
        for (int i = 0; i < 8; i++) {
            handles.add(pool.submit(() -> PlatformProvider.getProvider(RuntimeEnvironment.getApplication())));
        }
        Set<Backend> backends = Collections.newSetFromMap(new IdentityHashMap<>());
        for (Future<ProviderHandle> handle : handles) {
            backends.add(handle.get().backend);
        }
        pool.shutdown();
        Backend backend = backends.iterator().next();
        assertEquals(1, backends.size());
        assertTrue(backend instanceof SharedBackend);
        assertNull(backend.component);
        assertSame(PlatformProvider.INSTANCE, ConstantsHolder.DEFAULT_VALUE);
    }

    @Test
    public void lazyProviderBuildsOnceOrPostsToLooper() {
        int[] builds = {0};
        LazyProvider lazy = new LazyProvider(context -> new Object[]{context, ++builds[0]});
        Object first = lazy.getInstance(RuntimeEnvironment.getApplication());
        assertSame(first, lazy.getInstance(RuntimeEnvironment.getApplication()));
        assertEquals(1, builds[0]);

        Object listener = new Object();
        List<Object> got = new ArrayList<>();
        new LazyProvider(Looper.getMainLooper(), listener, "location").post(got::add);
        assertTrue(got.isEmpty());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(listener), got);

        assertThrows(NullPointerException.class, () -> new LazyProvider(Looper.getMainLooper(), null, "location"));
        assertThrows(IllegalArgumentException.class, () -> new LazyProvider(Looper.getMainLooper(), listener, ""));
    }

    @Test
    public void emojiObserverPostsOnceOnFirstResume() {
        Registry registry = new Registry(new LifecycleHost() {});
        registry.addObserver(new EmojiLifecycleObserver(new EmojiCompatInitializer(), registry));
        org.robolectric.shadows.ShadowLooper main = shadowOf(Looper.getMainLooper());
        registry.resume();
        assertEquals(SystemClock.uptimeMillis() + 500, main.getNextScheduledTaskTime().toMillis());
        main.idleFor(Duration.ofMillis(500));
        registry.resume();
        assertEquals(Duration.ZERO, main.getNextScheduledTaskTime());
    }

    @Test
    public void loudnessUpdatePassesBundleWhileSinkHasController() {
        AudioSink sink = new AudioSink();
        LoudnessListener listener = new LoudnessListener(sink);
        Bundle bundle = new Bundle();
        assertThrows(NullPointerException.class, () -> listener.onLoudnessCodecUpdate(null, bundle));
        sink.controller = LoudnessCodecController.create(1);
        assertSame(bundle, listener.onLoudnessCodecUpdate(null, bundle));
    }
}
