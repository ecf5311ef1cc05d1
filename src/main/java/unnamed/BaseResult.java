package unnamed;

import kotlin.jvm.functions.Function1;

/**
 * A value whose resolution may succeed or fail according to its subclass.
 */
public abstract class BaseResult {
    public abstract Object resolve();

    public abstract BaseResult withLabel(String label, Function1 condition);
}
