/*
 * Identity helper: of returns the Class it is given, unchanged.
 */
package unnamed;

public final class ClassRefs {

    public static Class<?> of(Class<?> type) {
        return type;
    }
}
