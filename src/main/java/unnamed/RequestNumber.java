/*
 * Immutable wrapper for a long request number, where equality and hash depend on the value alone.
 * A value of 42 prints as "RequestNumber(value=42)".
 */
package unnamed;

public final class RequestNumber {
    public final long value;
    public RequestNumber(long reqnum) {
        this.value = reqnum;
    }

    public final boolean equals(Object other) {
        if (other instanceof RequestNumber) {
            long otherValue = ((RequestNumber) other).value;
            return this.value == otherValue;
        }
        return false;
    }

    public final int hashCode() {
        return Long.hashCode(this.value);
    }

    public final String toString() {
        return "RequestNumber(value=" + this.value + ")";
    }
}
