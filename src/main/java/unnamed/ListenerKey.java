package unnamed;

/**
 * A listener together with the type of events it was registered for.
 */
public final class ListenerKey {
    public final String type;
    public final Object listener;

    public ListenerKey(String type, Object listener) {
        this.type = type;
        this.listener = listener;
    }
}
