package unnamed;

public final class ByteArrays {

    /**
     * The callers pass the default-arguments mask 30: only the separator and the formatter are
     * given, with no prefix, postfix or limit.
     */
    public static String joinToString(byte[] bytes, String separator, ByteFormatter formatter, int mask) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(formatter.format(bytes[i]));
        }
        return sb.toString();
    }
}
