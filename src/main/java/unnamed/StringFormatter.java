/*
 * Appends a value and a suffix to the caller's StringBuilder, which keeps them, and returns the
 * builder's whole text.
 */
package unnamed;

public final class StringFormatter {

    public static String join(StringBuilder sb, String value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
