/*
 * Callback that consumes data from a ByteBuffer with a ReadContext, and may fail with name-lookup,
 * read or parse exceptions.
 */
package unnamed;

import android.content.pm.PackageManager;

import java.nio.ByteBuffer;

public interface BufferReader {
    void read(ByteBuffer byteBuffer, ReadContext context) throws PackageManager.NameNotFoundException, ReadException, ParseException;
}
