package unnamed;

import android.os.Trace;

/**
 * Work posted to run later; kind chooses it.
 */
public final class DeferredRunnable implements Runnable {
    public final int kind;

    public DeferredRunnable(int kind) {
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 1:
                // EmojiCompat's font load, put off past the first resume so it does not slow start-up.
                // Only a configured EmojiCompat has a font to load, and this app configures none (emoji2
                // is not part of it), so what is left is the traced section marking when it runs.
                Trace.beginSection("EmojiCompat.EmojiCompatInitializer.run");
                Trace.endSection();
                return;
        }
    }
}
