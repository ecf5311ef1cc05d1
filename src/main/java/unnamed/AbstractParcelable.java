package unnamed;

import android.os.Parcelable;

/**
 * Parcelable base for classes that only write their fields; none of them carries file
 * descriptors.
 */
public abstract class AbstractParcelable implements Parcelable {
    @Override
    public int describeContents() {
        return 0;
    }
}
