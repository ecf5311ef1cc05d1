package unnamed;

/**
 * Posted to the UI thread; kind 6 tells Dart the download percentage (-1 while the length is
 * unknown).
 */
public final class ProgressRunnable implements Runnable {
    public final ApkUpdater updater;
    public final int percent;
    public final int kind;

    public ProgressRunnable(ApkUpdater updater, int percent, int kind) {
        this.updater = updater;
        this.percent = percent;
        this.kind = kind;
    }

    @Override // java.lang.Runnable
    public final void run() {
        switch (this.kind) {
            case 6:
                this.updater.channel.invokeMethod("downloadProgress", this.percent);
                return;
        }
    }
}
