/*
 * Event listener that passes each event to every delegate in the order they were added. The
 * constructor seeds the list with one ContextEventListener.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;

public final class CompositeEventListener implements EventListener {
    public final ArrayList delegates = new ArrayList();

    public CompositeEventListener(Context context, EventConfig configuration) {
        ArrayList list = this.delegates;
        // getClass serves as a null check, so a null configuration fails with NullPointerException
        // before the delegate is built.
        configuration.getClass();
        list.add(new ContextEventListener(context, configuration));
    }

    @Override
    public final void onEvent(Event event) {
        for (EventListener listener : (ArrayList<EventListener>) this.delegates) {
            listener.onEvent(event);
        }
    }
}
