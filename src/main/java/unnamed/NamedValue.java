/*
 * Base for values identified by a name, which the subclass constructor sets once.
 */
package unnamed;

public abstract class NamedValue {
    public final String name;

    protected NamedValue(String name) {
        this.name = name;
    }
}
