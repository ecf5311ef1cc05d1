/*
 * A final class with no fields or methods, so instances carry nothing.
 */
package unnamed;

public final class EventInfo {
}
