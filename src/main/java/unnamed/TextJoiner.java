/*
 * Joins prefix, value and suffix; for example, 7 with "(" and ")" gives "(7)".
 */
package unnamed;

public final class TextJoiner {

    public static String join(int value, String prefix, String suffix) {
        return prefix + value + suffix;
    }
}
