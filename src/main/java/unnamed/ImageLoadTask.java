/*
 * Background task for a Flutter plugin call that loads an avatar bitmap. Mode 0 gets a bitmap from
 * a bundled asset or by download. It saves the bitmap under a shared lock only if the stored owner
 * and epoch still match this request, then posts a result to the main handler. Other modes
 * download when the cached file is missing or stale, otherwise decode the cached file, and hand
 * both bitmaps to an AvatarUpdateTask on the main handler.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.InputStream;

public final class ImageLoadTask implements Runnable {
    public final MethodCall call;
    public final String owner;
    public final MethodChannel.Result result;
    public final int mode;
    public final ChatBubblePlugin loader;
    public final long epoch;

    public ImageLoadTask(ChatBubblePlugin imageCache, MethodCall methodCall, String owner, long epoch, MethodChannel.Result result, int mode) {
        this.mode = mode;
        this.loader = imageCache;
        this.call = methodCall;
        this.owner = owner;
        this.epoch = epoch;
        this.result = result;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        MethodChannel.Result result = this.result;
        MethodCall methodCall = this.call;
        String owner = this.owner;
        ChatBubblePlugin imageLoader = this.loader;
        long epoch = this.epoch;
        switch (mode) {
            case 0:
                // avatarFile can be null, and it is derived from the owner and conversation
                // arguments.
                File avatarFile = imageLoader.avatarFile((String) methodCall.argument("owner"), (String) methodCall.argument("conversation"));
                String asset = (String) methodCall.argument("asset");
                Context context = imageLoader.appContext;
                if (context == null) {
                    Equality.throwUninitialized("context");
                    throw null;
                }
                Bitmap downloadedBitmap = null;
                // The asset branch is taken only for a package name ending in
                // ".refinementpreview", an asset path starting with "assets/", and a path
                // containing no "..". Failing any of these falls through to the download check.
                if (context.getPackageName().endsWith(".refinementpreview") && asset != null && StringUtils.startsWith(asset, "assets/", false) && !StringUtils.contains(asset, "..", false)) {
                    try {
                        Context assetContext = imageLoader.appContext;
                        if (assetContext == null) {
                            Equality.throwUninitialized("context");
                            throw null;
                        }
                        // Assets are opened under flutter_assets/, so "assets/a.png" opens
                        // "flutter_assets/assets/a.png".
                        InputStream open = assetContext.getAssets().open("flutter_assets/".concat(asset));
                        Bitmap decoded;
                        try {
                            decoded = BitmapFactory.decodeStream(open);
                        } catch (Throwable th) {
                            // Passing the throwable to closeFinally lets a failure while closing
                            // be attached to the decode failure. The rethrow is then caught below.
                            CloseableUtils.closeFinally(open, th);
                            throw th;
                        }
                        CloseableUtils.closeFinally(open, null);
                        downloadedBitmap = decoded;
                    } catch (Throwable th) {
                        // an unreadable asset leaves no bitmap
                    }
                } else if (avatarFile != null && (!avatarFile.exists() || System.currentTimeMillis() - avatarFile.lastModified() > 600000)) {
                    downloadedBitmap = ChatBubblePlugin.downloadBitmap((String) methodCall.argument("url"));
                }
                synchronized (ChatBubblePlugin.lock) {
                    // The owner and epoch check runs under the shared lock, so a request
                    // superseded by a newer owner or epoch does not write the file. A missing
                    // epoch reads as 0.
                    if (Equality.areEqual(imageLoader.preferences().getString("owner", null), owner) && imageLoader.preferences().getLong("epoch", 0) == epoch) {
                        // downloadedBitmap may still be null here, for example when the cached
                        // file was fresh or the asset failed to load.
                        ChatBubblePlugin.saveBitmap(avatarFile, downloadedBitmap);
                    }
                }
                // The result is reported on the main thread whether or not anything was saved.
                imageLoader.mainHandler.post(new ResultRunnable(result, 2));
                return;
            default:
                File file = imageLoader.avatarFile((String) methodCall.argument("owner"), (String) methodCall.argument("conversation"));
                // This branch downloads from the "avatar" argument rather than "url". It also
                // downloads when the file is null, and it counts a file exactly 600000 ms old as
                // stale, where mode 0 does not.
                Bitmap downloadBitmap = (file == null || !file.exists() || System.currentTimeMillis() - file.lastModified() >= 600000) ? ChatBubblePlugin.downloadBitmap((String) methodCall.argument("avatar")) : null;
                Bitmap decodeFile = downloadBitmap;
                // The cached file is decoded only when the download gave nothing and the file
                // exists.
                if (downloadBitmap == null && file != null && file.exists()) {
                    try {
                        decodeFile = BitmapFactory.decodeFile(file.getAbsolutePath());
                    } catch (Throwable th) {
                        // a cached file that cannot be decoded leaves no bitmap
                        decodeFile = null;
                    }
                }
                // AvatarUpdateTask receives both the raw download, possibly null, and the bitmap
                // actually obtained.
                imageLoader.mainHandler.post(new AvatarUpdateTask(imageLoader, owner, epoch, result, file, downloadBitmap, methodCall, decodeFile));
                return;
        }
    }
}
