package unnamed;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.RemoteInput;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Icon;

import java.util.Map;

/**
 * Direct replies from chat notifications. The reply session lives in its own private preferences
 * file, so resetBubbles (which clears wassaley_bubbles) keeps it; cancelBubbles drops it.
 */
public final class ReplyNotifier {
    private static final String ACTION_REPLY = "com.diz.delivery.CHAT_REPLY";

    private ReplyNotifier() {
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("wassaley_reply", Context.MODE_PRIVATE);
    }

    public static void saveAuth(Context context, String session) {
        SharedPreferences.Editor editor = preferences(context).edit();
        if (session == null) editor.remove("session");
        else editor.putString("session", session);
        if (!editor.commit()) throw new IllegalStateException("Reply session not saved");
    }

    /**
     * While a session is stored, adds a reply action whose intent opens the app with the
     * conversation's metadata as push extras. The channel is not needed: the app answers the reply.
     */
    public static void showReply(Context context, NotificationBuilder builder, Map metadata, int notificationId, String channel) {
        if (preferences(context).getString("session", null) == null) return;
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) return;
        // Its own action keeps this PendingIntent apart from a content intent with the same request code.
        intent.setAction(ACTION_REPLY);
        intent.putExtra("diz_push", true);
        for (Object entry : metadata.entrySet()) {
            Map.Entry pair = (Map.Entry) entry;
            intent.putExtra((String) pair.getKey(), (String) pair.getValue());
        }
        // RemoteInput fills the typed text into the intent, so it must stay mutable.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        RemoteInput input = new RemoteInput.Builder("reply").setLabel("رد").build();
        builder.actions.add(new Notification.Action.Builder(Icon.createWithResource(context, builder.notification.icon), "رد", pendingIntent)
                .addRemoteInput(input)
                .build());
    }
}
