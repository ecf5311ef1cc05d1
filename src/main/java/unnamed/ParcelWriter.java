package unnamed;

import android.os.Parcel;

/**
 * Headed field format. Every field is an int header (id in the low 16 bits, its size in bytes in
 * the high 16) followed by its data. An object opens with header 0xFFFF0000 | id and an int
 * length; endHeader fills that length in once the fields are written.
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    // Returns the position right after the header, where the object's fields begin.
    public static int beginHeader(int id, Parcel parcel) {
        parcel.writeInt(0xFFFF0000 | id);
        parcel.writeInt(0);
        return parcel.dataPosition();
    }

    public static void endHeader(int start, Parcel parcel) {
        int end = parcel.dataPosition();
        parcel.setDataPosition(start - 4);
        parcel.writeInt(end - start);
        parcel.setDataPosition(end);
    }

    public static void writeInt(Parcel parcel, int id, int value) {
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value);
    }

    public static void writeBoolean(Parcel parcel, int id, boolean value) {
        parcel.writeInt((4 << 16) | id);
        parcel.writeInt(value ? 1 : 0);
    }
}
