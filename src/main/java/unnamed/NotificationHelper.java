/*
 * Posts and cancels notifications through the system NotificationManager, addressing each one by a
 * tag and an id.
 */
package unnamed;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

public final class NotificationHelper {
    public final NotificationManager notificationManager;

    public NotificationHelper(Context context) {
        this.notificationManager = context.getSystemService(NotificationManager.class);
    }

    /**
     * The parameters here are (id, tag), but post takes (tag, id). Swapping them targets a
     * different notification.
     */
    public final void cancel(int id, String tag) {
        notificationManager.cancel(tag, id);
    }

    public final void post(String tag, int id, Notification notification) {
        notificationManager.notify(tag, id, notification);
    }
}
