/*
 * Base64 codec over a caller-supplied 64-character alphabet, padded with '='. encode packs every
 * three input bytes into a 24-bit group and writes four 6-bit alphabet characters, passing a one-
 * or two-byte tail to the inherited encodeChunkTo. decode strips trailing padding and checks the
 * remaining length against the alphabet's validPadding table. It then unpacks each group of up to
 * four characters into up to three bytes.
 */
package unnamed;

import java.io.IOException;

public final class Base64Codec extends BaseCodec {
    public Base64Codec(String name, String alphabet) {
        super(new Base64Alphabet(name, alphabet.toCharArray()), '=');
        int length = alphabet.toCharArray().length;
        // Alphabets whose length is not exactly 64 are rejected here. The check runs after super
        // has already built the Base64Alphabet.
        Checks.checkArgument(length == 64);
    }

    @Override
    public final void encode(StringBuilder sb, byte[] bytes, int length) throws IOException {
        int bytesLength = bytes.length;
        int offset = 0;
        // Only the first length bytes are encoded, and length must lie between 0 and bytes.length.
        Checks.checkPositionIndexes(0, length, bytesLength);
        int remaining = length;
        while (remaining >= 3) {
            // For example, bytes 0x4D 0x61 0x6E give chunk 0x4D616E, whose four 6-bit slices
            // select alphabet indices 19, 22, 5 and 46.
            int chunk = ((bytes[offset] & 0xff) << 16) | ((bytes[offset + 1] & 0xff) << 8) | (bytes[offset + 2] & 0xff);
            offset += 3;
            Base64Alphabet base64Alphabet = this.alphabet;
            char[] chars = base64Alphabet.chars;
            sb.append(chars[chunk >>> 18]);
            sb.append(chars[(chunk >>> 12) & 63]);
            sb.append(chars[(chunk >>> 6) & 63]);
            sb.append(chars[chunk & 63]);
            remaining -= 3;
        }
        // At this point fewer than three bytes remain, either one or two.
        if (offset < length) {
            encodeChunkTo(sb, bytes, offset, length - offset);
        }
    }

    @Override
    public final int decode(byte[] bytes, CharSequence charSequence) throws DecodingException {
        CharSequence trimmed = trimTrailingPadding(charSequence);
        int length = trimmed.length();
        Base64Alphabet base64Alphabet = this.alphabet;
        // The length is measured after trailing padding is removed, and length modulo
        // charsPerChunk indexes the table of acceptable remainders. Any rejected length throws
        // DecodingException before a byte is written.
        if (base64Alphabet.validPadding[length % base64Alphabet.charsPerChunk]) {
            int pos = 0;
            int out = 0;
            while (pos < trimmed.length()) {
                // Each group uses at least two characters and yields one byte. A third character
                // adds a second byte and a fourth adds a third, so a three-character tail gives
                // two bytes. The output array must hold every decoded byte, since its size is not
                // checked here.
                int first = base64Alphabet.decode(trimmed.charAt(pos)) << 18;
                int next = pos + 2;
                int chunk = first | (base64Alphabet.decode(trimmed.charAt(pos + 1)) << 12);
                bytes[out] = (byte) (chunk >>> 16);
                int written = 1;
                if (next < trimmed.length()) {
                    chunk |= base64Alphabet.decode(trimmed.charAt(next)) << 6;
                    bytes[out + 1] = (byte) ((chunk >>> 8) & 255);
                    written = 2;
                    next++;
                    if (next < trimmed.length()) {
                        chunk |= base64Alphabet.decode(trimmed.charAt(next));
                        bytes[out + 2] = (byte) (chunk & 255);
                        written = 3;
                        next++;
                    }
                }
                out += written;
                pos = next;
            }
            // The return value is the count of bytes written into the output array.
            return out;
        } else {
            throw new DecodingException("Invalid input length " + trimmed.length());
        }
    }
}
