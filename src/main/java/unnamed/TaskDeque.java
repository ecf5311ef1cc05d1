package unnamed;

import java.util.ArrayDeque;

/**
 * Tasks waiting for an event loop, first in first out.
 */
public class TaskDeque extends ArrayDeque<QueuedTask> {
}
