package unnamed;

import io.flutter.plugin.common.MethodChannel;

/** Answers a call with an error on the main thread; kind 13 is a photo that could not be read or saved. */
public final class SingleTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;

    public SingleTask(int kind, MethodChannel.Result result) {
        this.kind = kind;
        this.result = result;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 13:
                result.error("PHOTO", "Unable to read photo", null);
                break;
        }
    }
}
