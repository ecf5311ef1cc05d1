/*
 * Creates an ImageReader with the given width, height, format and maximum image count, and wraps
 * it in an ImageReaderWrapper.
 */
package unnamed;

import android.media.ImageReader;

public abstract class ImageReaderFactory {
    public static ImageReaderWrapper create(int width, int height, int format, int bufferSize) {
        return new ImageReaderWrapper(ImageReader.newInstance(width, height, format, bufferSize));
    }
}
