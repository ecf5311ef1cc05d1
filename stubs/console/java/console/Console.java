// The start: one Robolectric-hosted session of the real MainActivity, with the Dart side played from
// standard input. See README.md for the lines it reads.
package console;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.notification.Failure;

public final class Console {
    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(Session.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        // Robolectric leaves a non-daemon thread behind; exit so the launcher does not wait for it.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }
}
