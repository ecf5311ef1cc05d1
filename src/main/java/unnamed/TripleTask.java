package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** kind chooses the task and how the three fields are cast. */
public final class TripleTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public TripleTask(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 14 answers a value, null included; first is the activity it was posted to.
            default:
                ((MethodChannel.Result) this.second).success((String) this.third);
                return;
        }
    }
}
