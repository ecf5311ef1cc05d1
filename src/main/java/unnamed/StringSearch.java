package unnamed;

public final class StringSearch {

    /** The search starts at the end and is case-sensitive. */
    public static int lastIndexOf(String text, String part) {
        return text.lastIndexOf(part);
    }
}
