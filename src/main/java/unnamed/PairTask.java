package unnamed;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;

/** Answers a call with a file on the main thread; kind 24 answers pickPhoto/takePhoto with the saved photo's path. */
public final class PairTask implements Runnable {
    public final int kind;
    public final MethodChannel.Result result;
    public final File file;

    public PairTask(int kind, MethodChannel.Result result, File file) {
        this.kind = kind;
        this.result = result;
        this.file = file;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 24:
                result.success(file.getAbsolutePath());
                break;
        }
    }
}
