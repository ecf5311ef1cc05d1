package unnamed;

public final class ByteArrays {

    /** Joins the formatted bytes with the separator, with no prefix, postfix or limit. */
    public static String joinToString(byte[] bytes, String separator, ByteFormatter formatter) {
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
