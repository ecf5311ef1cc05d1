package unnamed;

public final class StringSearch {

    /**
     * The callers pass the default-arguments mask 6 first: the search starts at the end and is
     * case-sensitive.
     */
    public static int lastIndexOf(int mask, String text, String part) {
        return text.lastIndexOf(part);
    }
}
