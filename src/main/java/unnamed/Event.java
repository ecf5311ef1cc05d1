/*
 * An event that carries only its name, fixed at construction.
 */
package unnamed;

public final class Event {
    public final String name;

    public Event(String name) {
        this.name = name;
    }
}
