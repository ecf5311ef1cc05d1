/*
 * Keeps a reference count, where a forced reference weighs 2^32 and any other weighs 1, plus an
 * optional deque of tasks run one at a time.
 */
package unnamed;

public abstract class RefCountedTaskQueue extends BaseDispatcher {
    public long pendingCount;
    public TaskDeque tasks;
    public boolean closing;
    public static final int WORK_SHIFT;

    static {
        WORK_SHIFT = 0;
    }

    public abstract long getDelay();
    public abstract void shutdown();

    // Forced references are counted in the upper 32 bits, others in the lower ones.
    public final void releaseRef(boolean force) {
        long count = force ? 4294967296L : 1L;
        long newCount = (pendingCount -= count);
        // Example: two non-forced retains give 2 and set closing; two releases bring it to 0,
        // which calls shutdown. One forced retain keeps the count positive until it is released.
        if (newCount <= 0 && closing) {
            shutdown();
        }
    }

    public final void retainRef(boolean force) {
        long count = force ? 4294967296L : 1L;
        pendingCount += count;
        if (!force) {
            closing = true;
        }
    }

    public final boolean runNextTask() {
        if (tasks == null) {
            return false;
        }
        // Returns false for a missing or empty deque, so callers can loop until false.
        QueuedTask task = tasks.isEmpty() ? null : tasks.removeFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }
}
