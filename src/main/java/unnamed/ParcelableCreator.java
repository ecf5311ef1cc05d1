/*
 * Rebuilds objects written in ParcelWriter's headed field format. createFromParcel reads the
 * object header to learn where the object ends, then reads one field per header by id until that
 * end, skipping ids it does not know. Finally it jumps to the end, so the next read starts right
 * after the object. The kind passed to the constructor chooses which class both methods produce.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads back what ParcelWriter wrote; kind picks the class (22: ParcelableSettings).
 */
public final class ParcelableCreator implements Parcelable.Creator {
    public final int kind;

    public ParcelableCreator(int kind) {
        this.kind = kind;
    }

    @Override
    public Object createFromParcel(Parcel parcel) {
        switch (kind) {
            case 22: {
                int end = readObjectEnd(parcel);
                int version = 0;
                boolean enabled = false;
                boolean secure = false;
                int mode = 0;
                int level = 0;
                // Fields are matched by id, not by order. A missing field keeps its default: an
                // object holding only field 2 yields version 0, mode 0 and level 0.
                while (parcel.dataPosition() < end) {
                    int header = parcel.readInt();
                    switch (header & 0xFFFF) {
                        case 1:
                            version = parcel.readInt();
                            break;
                        case 2:
                            enabled = parcel.readInt() != 0;
                            break;
                        case 3:
                            secure = parcel.readInt() != 0;
                            break;
                        case 4:
                            mode = parcel.readInt();
                            break;
                        case 5:
                            level = parcel.readInt();
                            break;
                        default:
                            // A field this reader does not know is skipped by its size.
                            int size = fieldSize(parcel, header);
                            // Example: header 0x00080007 is id 7 with size 8, so 8 bytes are
                            // skipped.
                            parcel.setDataPosition(parcel.dataPosition() + size);
                            break;
                    }
                }
                // Landing exactly on the recorded end keeps the parcel aligned even if the fields
                // read fell short of it.
                parcel.setDataPosition(end);
                return new ParcelableSettings(version, enabled, secure, mode, level);
            }
            default:
                throw new IllegalStateException("Unknown parcelable kind " + kind);
        }
    }

    @Override
    public Object[] newArray(int size) {
        // Only kind 22 has an array type; any other kind throws, as in createFromParcel.
        switch (kind) {
            case 22:
                return new ParcelableSettings[size];
            default:
                throw new IllegalStateException("Unknown parcelable kind " + kind);
        }
    }

    // Reads the object header and returns the position where the object's fields end.
    private static int readObjectEnd(Parcel parcel) {
        // The object header carries size 0xFFFF, so fieldSize reads the following length int. With
        // the header at position p, the fields start at p+8 and end at p+8+length.
        int length = fieldSize(parcel, parcel.readInt());
        return parcel.dataPosition() + length;
    }

    // A size of 0xFFFF in the header means the real size follows as an int.
    private static int fieldSize(Parcel parcel, int header) {
        // Example: header 0x00040002 gives size 4 for field id 2.
        int size = header >>> 16;
        return size == 0xFFFF ? parcel.readInt() : size;
    }
}
