package unnamed;

import java.io.IOException;

/**
 * Codec over a Base64Alphabet: 3 bytes make one group of 4 characters, and a shorter last group
 * is filled up with the padding character.
 */
public abstract class BaseCodec {
    public final Base64Alphabet alphabet;
    public final char padding;

    protected BaseCodec(Base64Alphabet alphabet, char padding) {
        this.alphabet = alphabet;
        this.padding = padding;
    }

    // Appends the characters for bytes[0..length).
    public abstract void encode(StringBuilder sb, byte[] bytes, int length) throws IOException;

    // Writes the decoded bytes to out and returns how many were written.
    public abstract int decode(byte[] out, CharSequence text) throws DecodingException;

    // Encodes one group of 1 to 3 bytes: each byte adds 8 bits, each character takes 6, and
    // padding fills the group to 4 characters (1 byte -> "xx==", 2 bytes -> "xxx=").
    public final void encodeChunkTo(StringBuilder sb, byte[] bytes, int off, int len) {
        int chunk = 0;
        for (int i = 0; i < 3; i++) {
            chunk <<= 8;
            if (i < len) {
                chunk |= bytes[off + i] & 0xff;
            }
        }
        int dataChars = (len * 8 + 5) / 6;
        for (int i = 0; i < alphabet.charsPerChunk; i++) {
            if (i < dataChars) {
                sb.append(alphabet.chars[(chunk >>> (18 - 6 * i)) & 63]);
            } else {
                sb.append(padding);
            }
        }
    }

    public final CharSequence trimTrailingPadding(CharSequence text) {
        int end = text.length();
        while (end > 0 && text.charAt(end - 1) == padding) {
            end--;
        }
        return text.subSequence(0, end);
    }
}
