/*
 * Holds five immutable settings values and writes them to a Parcel as fields numbered 1 to 5,
 * framed by a header from ParcelWriter.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class ParcelableSettings extends AbstractParcelable {
    public static final Parcelable.Creator<ParcelableSettings> CREATOR = new ParcelableCreator(22);
    public final int version;
    public final boolean enabled;
    public final boolean secure;
    public final int mode;
    public final int level;

    public ParcelableSettings(int version, boolean enabled, boolean secure, int mode, int level) {
        this.version = version;
        this.enabled = enabled;
        this.secure = secure;
        this.mode = mode;
        this.level = level;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // beginHeader returns a start position that endHeader needs. Every field write must
        // therefore sit between these two calls, or it falls outside the framed block.
        int start = ParcelWriter.beginHeader(20293, parcel);
        ParcelWriter.writeInt(parcel, 1, version);
        ParcelWriter.writeBoolean(parcel, 2, enabled);
        ParcelWriter.writeBoolean(parcel, 3, secure);
        ParcelWriter.writeInt(parcel, 4, mode);
        ParcelWriter.writeInt(parcel, 5, level);
        ParcelWriter.endHeader(start, parcel);
    }
}
