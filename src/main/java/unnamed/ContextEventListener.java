package unnamed;

import android.content.Context;
import android.content.Intent;

/**
 * Hands each event to the app as a broadcast with the configured action and the event's name in
 * the "event" extra.
 */
public final class ContextEventListener implements EventListener {
    public final Context context;
    public final EventConfig config;

    public ContextEventListener(Context context, EventConfig config) {
        this.context = context;
        this.config = config;
    }

    @Override
    public void onEvent(Event event) {
        Intent intent = new Intent(config.action);
        intent.putExtra("event", event.name);
        // Kept inside the app: events are not meant for other packages.
        intent.setPackage(context.getPackageName());
        context.sendBroadcast(intent);
    }
}
