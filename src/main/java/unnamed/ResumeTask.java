/*
 * Task scheduled for a time given in nanoseconds that, when run, resumes its continuation with the
 * target without dispatching, on the thread that runs it. toString appends the continuation to the
 * base description.
 */
package unnamed;

public final class ResumeTask extends TimedTask {
    public final CancellableContinuation continuation;
    public final Target target;

    public ResumeTask(Target target, long timeNanos, CancellableContinuation continuation) {
        super(timeNanos);
        this.target = target;
        this.continuation = continuation;
    }

    @Override
    public final String toString() {
        return super.toString() + this.continuation;
    }

    @Override
    public final void run() {
        this.continuation.resumeUndispatched(this.target);
    }
}
