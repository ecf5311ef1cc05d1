package unnamed;

public final class Encoding {

    public final String name;

    /**
     * Constructs an {@code Encoding} instance.
     * @param name The name of an encoding. Must not be {@code null}.
     */
    public Encoding(String name) {
        if (name == null) {
            NullChecks.reportNull("name is null");
            // Throwing null raises a NullPointerException, so no instance ever holds a null name.
            throw null;
        }
        this.name = name;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof Encoding)) {
            return false;
        }
        String otherName = ((Encoding) other).name;
        // Equality and the hash both depend only on the name, so equal encodings always hash
        // alike.
        return this.name.equals(otherName);
    }

    @Override
    public int hashCode() {
        return 0xF4243 ^ name.hashCode();
    }

    @Override
    public String toString() {
        return StringFormatter.join(new StringBuilder("Encoding{name=\""), name, "\"}");
    }
}
