/*
 * Reader contract: a current index, a total length, and one nibble read per call.
 */
package unnamed;

public interface ValueReader {
    int getIndex();

    int getLength();

    int readNibble();
}
