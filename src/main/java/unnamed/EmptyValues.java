/*
 * One shared, immutable empty list, typed to hold any object.
 */
package unnamed;

import java.util.Collections;
import java.util.List;

public final class EmptyValues {
    public static final List<Object> INSTANCE = Collections.emptyList();
}
