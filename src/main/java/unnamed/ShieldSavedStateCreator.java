package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link ShieldSavedState} back from a parcel.
 */
final class ShieldSavedStateCreator implements Parcelable.Creator<ShieldSavedState> {

    @Override
    public ShieldSavedState createFromParcel(Parcel source) {
        return new ShieldSavedState(source);
    }

    @Override
    public ShieldSavedState[] newArray(int size) {
        return new ShieldSavedState[size];
    }
}
