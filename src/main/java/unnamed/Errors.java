/*
 * Holds one helper that always throws NoSuchElementException with no message.
 */
package unnamed;

import java.util.NoSuchElementException;

public final class Errors {

    public static void noSuchElement() {
        throw new NoSuchElementException();
    }
}
