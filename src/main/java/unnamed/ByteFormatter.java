package unnamed;

/** Formats one byte for ByteArrays.joinToString; the kind names the caller (20 file hash, 21 signer hash). */
public final class ByteFormatter {
    public final int kind;

    public ByteFormatter(int kind) {
        this.kind = kind;
    }

    public String format(byte value) {
        switch (this.kind) {
            case 20:
            case 21:
                // two lowercase hex digits
                return String.format("%02x", value & 0xff);
            default:
                throw new IllegalArgumentException("kind " + this.kind);
        }
    }
}
