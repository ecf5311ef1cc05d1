package unnamed;

/**
 * Reads a byte array from position onwards; multi-byte values are big-endian.
 */
public final class ByteSource {
    public final byte[] bytes;
    public int position;

    public ByteSource(byte[] bytes, int position) {
        this.bytes = bytes;
        this.position = position;
    }

    public int readUnsignedByte() {
        return bytes[position++] & 0xff;
    }

    public int readUnsignedShort() {
        int high = readUnsignedByte();
        return (high << 8) | readUnsignedByte();
    }
}
