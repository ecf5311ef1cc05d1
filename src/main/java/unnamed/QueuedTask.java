package unnamed;

/**
 * A task an event loop keeps in its TaskDeque until it runs it.
 */
public interface QueuedTask extends Runnable {
}
