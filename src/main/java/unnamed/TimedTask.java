package unnamed;

/**
 * A task due at timeNanos (System.nanoTime() scale).
 */
public abstract class TimedTask implements Runnable {
    public final long timeNanos;

    public TimedTask(long timeNanos) {
        this.timeNanos = timeNanos;
    }

    @Override
    public String toString() {
        return "Delayed[nanos=" + timeNanos + "]";
    }
}
