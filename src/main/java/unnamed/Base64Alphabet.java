package unnamed;

import java.util.Arrays;

/**
 * The 64 characters of a Base64 variant, with the reverse lookup used when decoding.
 */
public final class Base64Alphabet {
    public final String name;
    public final char[] chars;
    public final int charsPerChunk = 4;
    // Indexed by the number of data characters in the last group: 0, 2 and 3 come from 3, 1 and 2
    // bytes, but a single character cannot come from any byte count.
    public final boolean[] validPadding = {true, false, true, true};
    // decodabet[c] is the index of ASCII character c in chars, or -1.
    private final int[] decodabet = new int[128];

    public Base64Alphabet(String name, char[] chars) {
        this.name = name;
        this.chars = chars;
        Arrays.fill(decodabet, -1);
        for (int i = 0; i < chars.length; i++) {
            decodabet[chars[i]] = i;
        }
    }

    public int decode(char c) throws DecodingException {
        if (c >= decodabet.length || decodabet[c] == -1) {
            throw new DecodingException("Unrecognized character: " + c);
        }
        return decodabet[c];
    }
}
