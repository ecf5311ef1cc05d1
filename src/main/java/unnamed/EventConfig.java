package unnamed;

/**
 * action is the broadcast action under which ContextEventListener hands events on.
 */
public final class EventConfig {
    public final String action;

    public EventConfig(String action) {
        this.action = action;
    }
}
