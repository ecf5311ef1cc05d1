/*
 * Small String helpers that wrap the standard String methods.
 */
package unnamed;

public final class StringUtils {

    public static boolean isBlank(String text) {
        // True for an empty text or one made only of whitespace.
        return text.isBlank();
    }

    public static boolean startsWith(String text, String prefix, boolean ignoreCase) {
        // regionMatches returns false when the prefix is longer than the text, so no exception is
        // thrown.
        return text.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
    }

    public static String removePrefix(String text, String prefix) {
        // The match is case-sensitive. Text without the prefix is returned unchanged.
        return text.startsWith(prefix) ? text.substring(prefix.length()) : text;
    }

    /** The first max characters, or the whole text when it is shorter. */
    public static String truncate(int max, String text) {
        return text.length() <= max ? text : text.substring(0, max);
    }

    public static boolean contains(String text, String part, boolean ignoreCase) {
        // Tries each start offset. An empty part matches at offset 0, so the result is true.
        // Example: "Hello" with "LL" and ignoreCase true matches at offset 2.
        for (int i = 0; i + part.length() <= text.length(); i++) {
            if (text.regionMatches(ignoreCase, i, part, 0, part.length())) {
                return true;
            }
        }
        return false;
    }
}
