/*
 * Gathers notification fields in public members and turns them into one platform Notification when
 * build() is called. Callers set the fields, call style() and setFlag(), and add actions first;
 * build() copies these into a Notification.Builder, converts the bubble metadata and chat style,
 * and ORs the stored flags into the result. The static helpers are also used elsewhere:
 * limitLength trims texts, and icon converts IconCompat icons for PersonInfo and ShortcutHelper.
 */
package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Icon;

import androidx.core.graphics.drawable.IconCompat;

import java.util.ArrayList;

/** Collects what ChatBubblePlugin sets and builds it into a platform Notification. */
public final class NotificationBuilder {
    // The platform keeps at most this many characters of a notification text.
    private static final int MAX_TEXT_LENGTH = 5 * 1024;

    private final Context context;
    private final String channelId;
    // Holds the small icon and the flags until build().
    public final Notification notification = new Notification();
    public final ArrayList<Notification.Action> actions = new ArrayList<>();
    public CharSequence contentTitle;
    public CharSequence contentText;
    public int priority;
    public PendingIntent contentIntent;
    public String shortcutId;
    public BubbleMetadata bubbleMetadata;
    public String category;
    public int visibility;
    private ChatStyle style;

    public NotificationBuilder(Context context, String channelId) {
        this.context = context;
        this.channelId = channelId;
    }

    /**
     * Null is returned unchanged. A 6000-character text comes back as its first 5120 characters.
     */
    public static CharSequence limitLength(CharSequence text) {
        if (text == null || text.length() <= MAX_TEXT_LENGTH) return text;
        return text.subSequence(0, MAX_TEXT_LENGTH);
    }

    /**
     * Only adaptive-bitmap icons convert, with mObj1 taken as the bitmap. Any other type throws
     * IllegalArgumentException, and that exception reaches the callers of build(), toPerson() and
     * pushShortcut().
     */
    public static Icon icon(IconCompat icon) {
        switch (icon.type) {
            case IconCompat.TYPE_ADAPTIVE_BITMAP:
                return Icon.createWithAdaptiveBitmap((Bitmap) icon.mObj1);
            default:
                throw new IllegalArgumentException("Unsupported icon type " + icon.type);
        }
    }

    public final void style(ChatStyle style) {
        this.style = style;
    }

    /**
     * Each call touches only the given bits of the stored flags. For example, setting 0x10 and
     * then clearing it leaves the other bits as they were.
     */
    public final void setFlag(int flag, boolean value) {
        if (value) notification.flags |= flag;
        else notification.flags &= ~flag;
    }

    // Style, shortcut and bubble are only set on the API 30 path.
    public final Notification build() {
        // The small icon comes from notification.icon, which callers set as a resource id on the
        // holder.
        Notification.Builder builder = new Notification.Builder(context, channelId)
                .setSmallIcon(notification.icon)
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setPriority(priority)
                .setContentIntent(contentIntent)
                .setCategory(category)
                .setVisibility(visibility);
        if (shortcutId != null) builder.setShortcutId(shortcutId);
        if (bubbleMetadata != null) {
            // Only the auto-expand and suppress-notification bits of the stored flags are read,
            // each as a boolean; other bits are ignored.
            builder.setBubbleMetadata(new Notification.BubbleMetadata.Builder(bubbleMetadata.intent, icon(bubbleMetadata.icon))
                    .setDesiredHeight(bubbleMetadata.desiredHeight)
                    .setAutoExpandBubble((bubbleMetadata.flags & Notification.BubbleMetadata.FLAG_AUTO_EXPAND_BUBBLE) != 0)
                    .setSuppressNotification((bubbleMetadata.flags & Notification.BubbleMetadata.FLAG_SUPPRESS_NOTIFICATION) != 0)
                    .build());
        }
        if (style != null) {
            // The style's user becomes the conversation's own person. grouped is applied only when
            // it is non-null; otherwise the platform default stays.
            Notification.MessagingStyle messaging = new Notification.MessagingStyle(style.user.toPerson());
            if (style.grouped != null) messaging.setGroupConversation(style.grouped);
            // Messages go in list order, each with its text, time and sender converted to a
            // Person.
            for (ChatMessage message : style.messages) {
                messaging.addMessage(new Notification.MessagingStyle.Message(message.text, message.timeMillis, message.sender.toPerson()));
            }
            builder.setStyle(messaging);
        }
        // Actions are added in list order, including a reply action that ReplyNotifier.showReply
        // may have appended.
        for (Notification.Action action : actions) builder.addAction(action);
        Notification built = builder.build();
        // The platform builder sets none of these flags by itself, so a flag set to false stays clear.
        built.flags |= notification.flags;
        return built;
    }
}
