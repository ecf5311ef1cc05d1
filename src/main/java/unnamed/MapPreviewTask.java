package unnamed;

import com.wassaley.delivery.hybrid_demo.MainActivity;

import io.flutter.plugin.common.MethodChannel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** kind chooses the task and how the two fields are cast. */
public final class MapPreviewTask implements Runnable {
    public final int kind;
    public final Object first;
    public final Object second;

    public MapPreviewTask(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            // Kind 11 copies the preview map style out of the assets once, on a background thread,
            // and answers the copy's path on the UI thread.
            default:
                MainActivity activity = (MainActivity) this.first;
                final MethodChannel.Result result = (MethodChannel.Result) this.second;
                try {
                    File map = new File(activity.getFilesDir(), "preview_map.json");
                    if (!map.exists()) {
                        // Copied under another name first, so a broken copy is never taken as done.
                        File partial = new File(activity.getFilesDir(), "preview_map.json.partial");
                        try (InputStream in = activity.getAssets().open("preview_map.json");
                             OutputStream out = new FileOutputStream(partial)) {
                            byte[] buffer = new byte[8192];
                            int read;
                            while ((read = in.read(buffer)) != -1) {
                                out.write(buffer, 0, read);
                            }
                        }
                        if (!partial.renameTo(map)) {
                            throw new IllegalStateException("Preview map not saved");
                        }
                    }
                    activity.runOnUiThread(new TripleTask(activity, result, map.getAbsolutePath(), 14));
                } catch (final Exception e) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            result.error("PREVIEW_MAP", e.getMessage(), null);
                        }
                    });
                }
                return;
        }
    }
}
