package unnamed;

/**
 * Whatever owns a lifecycle (an activity, a process); observers are told which host moved.
 */
public interface LifecycleHost {
}
