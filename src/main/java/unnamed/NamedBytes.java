/*
 * Pairs a name with a byte array and compares by content: equality needs the exact same class, an
 * equal name and equal array contents. hashCode combines the name hash with Arrays.hashCode so
 * equal instances hash alike.
 */
package unnamed;

import java.util.Arrays;

public final class NamedBytes extends NamedValue {
    public final byte[] bytes;

    public NamedBytes(String name, byte[] bytes) {
        super(name);
        this.bytes = bytes;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        } else if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        NamedBytes that = (NamedBytes) obj;
        return name.equals(that.name) && Arrays.equals(bytes, that.bytes);
    }

    @Override
    public int hashCode() {
        int result = HashCodes.combine(527, 31, name);
        return Arrays.hashCode(bytes) + result;
    }
}
