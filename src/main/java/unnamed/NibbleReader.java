/*
 * Value reader over a ByteSource, where kind sets the read width. Kind 8 reads unsigned bytes, 16
 * reads unsigned shorts, and any other value reads 4-bit nibbles, high nibble first. readLong
 * reuses the same fields as a ring buffer over a long array.
 */
package unnamed;

public final class NibbleReader implements ValueReader {
    public int kind;
    public int length;
    public int nibbleCount;
    public int pendingByte;
    public Object source;

    @Override
    public int getIndex() {
        // This reader never reports a position and always returns -1.
        return -1;
    }

    @Override
    public int getLength() {
        return this.length;
    }

    @Override
    public int readNibble() {
        ByteSource byteSource = (ByteSource) this.source;
        int kind = this.kind;
        if (kind == 8) {
            return byteSource.readUnsignedByte();
        }
        if (kind == 16) {
            return byteSource.readUnsignedShort();
        }
        // An even nibbleCount reads a new byte and returns its high nibble, and an odd count
        // returns the low nibble of that same byte. Byte 0xA7 yields 10, then 7.
        int count = this.nibbleCount;
        this.nibbleCount = count + 1;
        if (count % 2 == 0) {
            this.pendingByte = byteSource.readUnsignedByte();
            return (this.pendingByte & 240) >> 4;
        }
        return this.pendingByte & 15;
    }

    // Ring-buffer use: source holds a long[], length the head index and pendingByte the index mask.
    public long readLong() {
        if (this.nibbleCount != 0) {
            long value = ((long[]) this.source)[this.length];
            int index = this.length;
            int mask = this.pendingByte;
            // The mask must be the array capacity minus one, with a power-of-two capacity, so the
            // head wraps around. With capacity 8 and mask 7, head 7 moves to 0. nibbleCount holds
            // how many elements remain.
            this.length = mask & (index + 1);
            this.nibbleCount--;
            return value;
        }
        // An empty buffer goes to noSuchElement, and 0 is returned only if that call returns
        // normally.
        Errors.noSuchElement();
        return 0;
    }
}
