/*
 * Holds one shared Dispatcher; the private constructor allows no other instance.
 */
package unnamed;

public final class Dispatcher extends BaseDispatcher {
    public static final Dispatcher DEFAULT = new Dispatcher();

    private Dispatcher() {
    }
}
