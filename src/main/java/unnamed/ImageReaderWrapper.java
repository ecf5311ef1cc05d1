/*
 * Wraps an ImageReader in a final field that the constructor sets once.
 */
package unnamed;

import android.media.ImageReader;

public final class ImageReaderWrapper {
    public final ImageReader imageReader;

    public ImageReaderWrapper(ImageReader imageReader) {
        this.imageReader = imageReader;
    }
}
