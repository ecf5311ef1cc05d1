package unnamed;

/**
 * Common supertype of the objects that run coroutine tasks.
 */
public abstract class BaseDispatcher {
}
