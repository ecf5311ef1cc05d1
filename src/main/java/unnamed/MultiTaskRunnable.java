/*
 * Runs one of several unrelated jobs, chosen by kind, after casting its four untyped arguments to
 * the types that job expects. Kinds 0 and 1 forward camera capture outcomes to a wrapped callback.
 * Kind 2 turns coordinates into an Arabic place name and replies on the UI thread. Kind 3 decodes,
 * orients, downsamples and caches a photo, then replies through the plugin's main handler. Kinds 4
 * to 7 and the default serve Sentry's outbox start, profile chunk capture, screenshot and
 * first-draw hooks. A caller must pass arguments in the order its case casts them, or a
 * ClassCastException results.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.location.Address;
import android.location.Geocoder;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.view.Window;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.plugin.common.MethodChannel;
import io.sentry.ILogger;
import io.sentry.IScopes;
import io.sentry.ProfileChunk;
import io.sentry.SentryLevel;
import io.sentry.SentryOptions;
import io.sentry.android.core.AndroidContinuousProfiler;
import io.sentry.android.core.BuildInfoProvider;
import io.sentry.android.core.EnvelopeFileObserverIntegration;
import io.sentry.android.core.ScreenshotEventProcessor;
import io.sentry.android.core.internal.util.FirstDrawDoneListener;
import io.sentry.protocol.SentryId;
import io.sentry.util.AutoClosableReentrantLock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

public final class MultiTaskRunnable implements Runnable {
   /**
    * Values 0 to 7 pick their own case; every other value falls through to the default
    * view-drawing job.
    */
   public final int kind;
   public final Object first;
   public final Object second;
   public final Object third;
   public final Object fourth;

   /**
    * kind comes last, after the four arguments it gives meaning to.
    */
   public MultiTaskRunnable(Object first, Object second, Object third, Object fourth, int kind) {
      this.kind = kind;
      this.first = first;
      this.second = second;
      this.third = third;
      this.fourth = fourth;
   }

   @Override
   public final void run() {
      try {
         switch (this.kind) {
            case 0: {
               CaptureCallbackWrapper wrapper = (CaptureCallbackWrapper) this.first;
               // Forwards the session, request and total result unchanged to the wrapped camera
               // callback.
               wrapper.callback.onCaptureCompleted((CameraCaptureSession) this.second, (CaptureRequest) this.third, (TotalCaptureResult) this.fourth);
               return;
            }
            case 1: {
               CaptureCallbackWrapper wrapper = (CaptureCallbackWrapper) this.first;
               // Forwards the failure to the same wrapped callback, so both outcomes reach one
               // listener.
               wrapper.callback.onCaptureFailed((CameraCaptureSession) this.second, (CaptureRequest) this.third, (CaptureFailure) this.fourth);
               return;
            }
            case 2: {
               MainActivity activity = (MainActivity) this.first;
               Double latitude = (Double) this.second;
               Double longitude = (Double) this.third;
               MethodChannel.Result callback = (MethodChannel.Result) this.fourth;
               String placeName;
               try {
                  // Asks for at most one address, with Arabic as the locale for the returned
                  // names.
                  List<Address> addresses = new Geocoder(activity, new Locale("ar"))
                        .getFromLocation(latitude.doubleValue(), longitude.doubleValue(), 1);
                  Address address;
                  // A null list and an empty list both leave address null, and then every part
                  // below is null.
                  if (addresses != null) {
                     address = (Address) ListSlicer.firstOrNull(addresses);
                  } else {
                     address = null;
                  }
                  // Parts are ordered from most specific (sub-locality) to least specific
                  // (sub-admin area), so taking three keeps the finest detail.
                  ArrayList parts = ArrayHelpers.nonNullList(new String[]{
                        address != null ? address.getSubLocality() : null,
                        address != null ? address.getThoroughfare() : null,
                        address != null ? address.getLocality() : null,
                        address != null ? address.getSubAdminArea() : null});
                  ArrayList filtered = new ArrayList<>();
                  // Drops blank parts so that no empty segments or repeated separators appear in
                  // the joined name.
                  for (Object part : parts) {
                     if (!StringUtils.isBlank((String) part)) {
                        filtered.add(part);
                     }
                  }
                  // at most three distinct parts, joined with an Arabic comma
                  placeName = ListSlicer.join(ListSlicer.take(ListSlicer.toList(ListSlicer.toSet(filtered)), 3), "\u060c ");
                  // A blank join becomes null, so the caller receives null rather than an empty
                  // string.
                  if (StringUtils.isBlank(placeName)) {
                     placeName = null;
                  }
               } catch (Exception e) {
                  // Any exception from the geocoder or from building the name also yields null, so
                  // the reply is always sent.
                  placeName = null;
               }
               // TripleTask kind 14 takes the activity, the callback and the possibly-null name,
               // and runs on the UI thread.
               activity.runOnUiThread(new TripleTask(activity, callback, placeName, 14));
               return;
            }
            case 3: {
               ChatBubblePlugin plugin = (ChatBubblePlugin) this.first;
               Handler handler = plugin.mainHandler;
               Uri uri = (Uri) this.second;
               File file = (File) this.third;
               MethodChannel.Result result = (MethodChannel.Result) this.fourth;
               // The outer try/finally deletes the passed file whatever happens, including errors
               // that the inner Exception handler does not catch.
               try {
                  try {
                     Context context = plugin.appContext;
                     if (context == null) {
                        // throwUninitialized reports the missing context; the throw null after it
                        // only ends the branch for the compiler.
                        Equality.throwUninitialized("context");
                        throw null;
                     }
                     ContentResolver resolver = context.getContentResolver();
                     // Downsample factor for the decode; 1 means full resolution.
                     int sampleSize = 1;

                     // EXIF orientation, defaulting to 1 when it cannot be read
                     Object orientation;
                     // The uri is opened three times (EXIF, bounds, pixels) because each read
                     // consumes its stream.
                     try {
                        InputStream exifStream = Objects.requireNonNull(resolver.openInputStream(uri));
                        int attributeInt;
                        try {
                           attributeInt = new ExifInterface(exifStream).getAttributeInt("Orientation", 1);
                        } catch (Throwable e) {
                           // Closes the stream before the original error is rethrown.
                           CloseableUtils.closeFinally(exifStream, e);
                           throw e;
                        }
                        exifStream.close();
                        orientation = attributeInt;
                     } catch (Throwable e) {
                        // A failed EXIF read is kept as a FailureResult instead of aborting the
                        // decode.
                        orientation = new FailureResult(e);
                     }
                     // A failed read counts as orientation 1, which needs no transform.
                     int orientationValue = ((Number) (orientation instanceof FailureResult ? Integer.valueOf(1) : orientation)).intValue();

                     BitmapFactory.Options options = new BitmapFactory.Options();
                     // This pass reads only the width and height into options and allocates no
                     // pixels.
                     options.inJustDecodeBounds = true;
                     InputStream boundsStream = Objects.requireNonNull(resolver.openInputStream(uri));
                     try {
                        BitmapFactory.decodeStream(boundsStream, null, options);
                     } catch (Throwable e) {
                        CloseableUtils.closeFinally(boundsStream, e);
                        throw e;
                     }
                     boundsStream.close();
                     // The product is taken as a long so large sides cannot overflow int: 50000 ×
                     // 50000 = 2,500,000,000 exceeds the int range but is correctly rejected as
                     // above 100,000,000.
                     if (options.outWidth <= 0 || options.outHeight <= 0
                           || (long) options.outWidth * options.outHeight > 100000000L) {
                        throw new IllegalStateException("Invalid image");
                     }

                     // double the sample size until the longest side fits in 2048 px
                     while (Math.max(options.outWidth, options.outHeight) / sampleSize > 2048) {
                        sampleSize *= 2;
                     }
                     // The second pass decodes pixels at the chosen sample size.
                     options.inJustDecodeBounds = false;
                     options.inSampleSize = sampleSize;
                     InputStream pixelStream = Objects.requireNonNull(resolver.openInputStream(uri));
                     Bitmap bitmap;
                     try {
                        bitmap = BitmapFactory.decodeStream(pixelStream, null, options);
                        if (bitmap == null) {
                           throw new IllegalStateException("Invalid image");
                        }
                     } catch (Throwable e) {
                        CloseableUtils.closeFinally(pixelStream, e);
                        throw e;
                     }
                     pixelStream.close();

                     Matrix matrix = new Matrix();
                     // Maps the standard EXIF orientation codes: 2 mirrors horizontally, 3 turns
                     // 180°, 4 flips vertically, 5 and 7 turn and mirror, 6 turns 90° and 8 turns
                     // 270°; 1 and unknown codes keep the identity matrix.
                     switch (orientationValue) {
                        case 2:
                           matrix.postScale(-1.0F, 1.0F);
                           break;
                        case 3:
                           matrix.postRotate(180.0F);
                           break;
                        case 4:
                           matrix.postScale(1.0F, -1.0F);
                           break;
                        case 5:
                           matrix.postRotate(90.0F);
                           matrix.postScale(-1.0F, 1.0F);
                           break;
                        case 6:
                           matrix.postRotate(90.0F);
                           break;
                        case 7:
                           matrix.postRotate(270.0F);
                           matrix.postScale(-1.0F, 1.0F);
                           break;
                        case 8:
                           matrix.postRotate(270.0F);
                           break;
                        default:
                           break;
                     }
                     // Filtering is on for smoother scaling. The result may be the source bitmap
                     // itself, which is why it is compared with bitmap before recycling.
                     Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                     Context cacheContext = plugin.appContext;
                     if (cacheContext == null) {
                        Equality.throwUninitialized("context");
                        throw null;
                     }
                     // Cached photos live in a chat_photos folder under the app cache; mkdirs is
                     // harmless when the folder exists.
                     File photoDir = new File(cacheContext.getCacheDir(), "chat_photos");
                     photoDir.mkdirs();
                     File[] files = photoDir.listFiles();
                     if (files != null) {
                        // remove cached photos older than one day
                        ArrayList<File> stale = new ArrayList<>();
                        for (int i = 0; i < files.length; i++) {
                           File old = files[i];
                           if (System.currentTimeMillis() - old.lastModified() > 86400000L) {
                              stale.add(old);
                           }
                        }
                        for (File old : stale) {
                           old.delete();
                        }
                     }

                     // A random UUID name keeps concurrent saves from overwriting each other.
                     File photo = new File(photoDir, UUID.randomUUID() + ".jpg");
                     FileOutputStream output = new FileOutputStream(photo);
                     try {
                        // Writes the photo as JPEG at quality 82.
                        rotated.compress(Bitmap.CompressFormat.JPEG, 82, output);
                     } catch (Throwable e) {
                        CloseableUtils.closeFinally(output, e);
                        throw e;
                     }
                     output.close();
                     // Recycles both bitmaps only after the JPEG is written; the same object is
                     // not recycled twice.
                     if (rotated != bitmap) {
                        rotated.recycle();
                     }
                     bitmap.recycle();
                     // On success, PairTask kind 24 posts the result and the saved file to the
                     // main handler.
                     handler.post(new PairTask(24, result, photo));
                  } catch (Exception e) {
                     // Any Exception in decoding or saving is reported through SingleTask kind 13
                     // instead.
                     handler.post(new SingleTask(13, result));
                  }
               } finally {
                  if (file != null) {
                     file.delete();
                  }
               }
               return;
            }
            case 4: {
               EnvelopeFileObserverIntegration integration = (EnvelopeFileObserverIntegration) this.first;
               IScopes scopes = (IScopes) this.second;
               SentryOptions options = (SentryOptions) this.third;
               String path = (String) this.fourth;
               AutoClosableReentrantLock lock = integration.startLock;
               // The lock covers both the isClosed check and the call. It is released on normal and
               // exceptional exit, and a close failure is added to the original error as
               // suppressed.
               lock.acquire();
               try {
                  // A closed integration does not start the outbox sender, even when this task was
                  // already queued.
                  if (!integration.isClosed) {
                     integration.startOutboxSender(scopes, options, path);
                  }
               } catch (Throwable e) {
                  try {
                     lock.close();
                  } catch (Throwable closeError) {
                     e.addSuppressed(closeError);
                  }
                  throw e;
               }
               lock.close();
               return;
            }
            case 5: {
               AndroidContinuousProfiler profiler = (AndroidContinuousProfiler) this.first;
               IScopes scopes = (IScopes) this.second;
               ProfileChunk.Builder chunkData = (ProfileChunk.Builder) this.third;
               SentryOptions options = (SentryOptions) this.fourth;
               // A chunk is built and captured only while isClosed is false. Its fields are copied
               // from chunkData into a new ProfileChunk.
               if (!profiler.isClosed.get()) {
                  SentryId profilerId = chunkData.profilerId;
                  SentryId chunkId = chunkData.chunkId;
                  File traceFile = chunkData.traceFile;
                  ConcurrentHashMap measurements = chunkData.measurements;
                  Double timestamp = chunkData.timestamp;
                  String platform = chunkData.platform;
                  ProfileChunk chunk = new ProfileChunk(profilerId, chunkId, traceFile, measurements, timestamp, platform, options);
                  chunk.o0 = chunkData.g;
                  scopes.captureProfileChunk(chunk);
               }
               return;
            }
            case 6: {
               ScreenshotEventProcessor processor = (ScreenshotEventProcessor) this.first;
               AtomicReference reference = (AtomicReference) this.second;
               Activity activity = (Activity) this.third;
               CountDownLatch latch = (CountDownLatch) this.fourth;
               try {
                  // Stores the screenshot for the thread that is waiting on the latch.
                  reference.set(processor.takeScreenshot(activity));
               } finally {
                  // Counting down in finally releases the waiting thread even when takeScreenshot throws.
                  latch.countDown();
               }
               return;
            }
            case 7: {
               Window window = (Window) this.first;
               Window.Callback callback = (Window.Callback) this.second;
               Runnable runnable = (Runnable) this.third;
               BuildInfoProvider buildInfoProvider = (BuildInfoProvider) this.fourth;
               // peekDecorView does not create a decor view, so the callback is set and the draw
               // hook registered only after the window has one.
               View view = window.peekDecorView();
               if (view != null) {
                  window.setCallback(callback);
                  // The runnable is registered for the view's next draw.
                  FirstDrawDoneListener.registerForNextDraw(view, runnable, buildInfoProvider);
               }
               return;
            }
            default: {
               View view = (View) this.first;
               Canvas canvas = (Canvas) this.second;
               ILogger logger = (ILogger) this.third;
               CountDownLatch latch = (CountDownLatch) this.fourth;
               // The latch is counted down on every exit: after a normal draw, after a logged draw
               // failure, and before a logging failure is rethrown.
               try {
                  view.draw(canvas);
               } catch (Throwable e) {
                  try {
                     logger.log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e);
                  } catch (Throwable logError) {
                     latch.countDown();
                     throw logError;
                  }
               }
               latch.countDown();
               return;
            }
         }
      } catch (Throwable thrown) {
         // Rethrows checked exceptions, such as IOException from the photo streams, without
         // wrapping them.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows any throwable without declaring it
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }
}
