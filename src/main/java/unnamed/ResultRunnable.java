package unnamed;

/** Answers a call on the main thread; kind 2 answers cacheAvatar with null. */
public final class ResultRunnable implements Runnable {
    public final io.flutter.plugin.common.a result;
    public final int kind;

    public ResultRunnable(io.flutter.plugin.common.a result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                result.c(null);
                break;
        }
    }
}
