package unnamed;

import android.graphics.Bitmap;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.io.File;

/**
 * The main-thread half of bubble: saves the downloaded avatar and posts the bubble, but only while
 * the stored owner and epoch still equal those the call started with. A reset or an owner change
 * in between makes the call stale, and it is answered null like a call for another owner.
 */
public final class AvatarUpdateTask implements Runnable {
    public final ChatBubblePlugin plugin;
    public final String owner;
    public final long epoch;
    public final MethodChannel.Result result;
    public final File avatarFile;
    public final Bitmap downloaded;
    public final MethodCall call;
    public final Bitmap avatar;

    public AvatarUpdateTask(ChatBubblePlugin plugin, String owner, long epoch, MethodChannel.Result result, File avatarFile, Bitmap downloaded, MethodCall call, Bitmap avatar) {
        this.plugin = plugin;
        this.owner = owner;
        this.epoch = epoch;
        this.result = result;
        this.avatarFile = avatarFile;
        this.downloaded = downloaded;
        this.call = call;
        this.avatar = avatar;
    }

    @Override
    public final void run() {
        boolean posted;
        try {
            synchronized (ChatBubblePlugin.lock) {
                if (!Equality.areEqual(plugin.preferences().getString("owner", null), owner)
                        || plugin.preferences().getLong("epoch", 0) != epoch) {
                    result.success(null);
                    return;
                }
                ChatBubblePlugin.saveBitmap(avatarFile, downloaded);
                posted = plugin.postBubble(call, avatar);
            }
        } catch (Exception failure) {
            result.error("BUBBLE", "Unable to show bubble", null);
            return;
        }
        result.success(posted);
    }
}
