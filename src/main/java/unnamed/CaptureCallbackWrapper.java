/*
 * Moves camera2 capture results off the camera thread. Each completed or failed capture becomes a
 * MultiTaskRunnable holding this wrapper, the session, the request and the result or failure, and
 * it runs on executor. The other CaptureCallback events are not overridden, so they keep the base
 * class's empty behaviour.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

import java.util.concurrent.Executor;

/**
 * Moves completed and failed captures from the camera's thread to the wrapped callback on executor.
 */
public final class CaptureCallbackWrapper extends CameraCaptureSession.CaptureCallback {
    public final Executor executor;
    public final CameraCaptureSession.CaptureCallback callback;

    public CaptureCallbackWrapper(Executor executor, CameraCaptureSession.CaptureCallback callback) {
        this.executor = executor;
        this.callback = callback;
    }

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        // Kind 0 marks a completed capture; the failure path below uses kind 1.
        executor.execute(new MultiTaskRunnable(this, session, request, result, 0));
    }

    @Override
    public void onCaptureFailed(CameraCaptureSession session, CaptureRequest request, CaptureFailure failure) {
        executor.execute(new MultiTaskRunnable(this, session, request, failure, 1));
    }
}
