/*
 * Three named error-handling choices with no behavior of their own.
 */
package unnamed;

public enum ErrorPolicy {
    STRICT,
    LOG,
    QUIET
}
