package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Answers a call on the main thread; kind 2 answers cacheAvatar with null. */
public final class ResultRunnable implements Runnable {
    public final MethodChannel.Result result;
    public final int kind;

    public ResultRunnable(MethodChannel.Result result, int kind) {
        this.result = result;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 2:
                result.success(null);
                break;
        }
    }
}
