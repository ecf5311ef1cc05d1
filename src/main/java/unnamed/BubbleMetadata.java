package unnamed;

import android.app.PendingIntent;

import androidx.core.graphics.drawable.IconCompat;

public final class BubbleMetadata {
    public PendingIntent intent;
    public IconCompat icon;
    public int desiredHeight;
    // Notification.BubbleMetadata flags: 1 auto-expands the bubble, 2 suppresses the notification.
    public int flags;
}
