package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Reads a {@link SideBarSavedState} back from a parcel.
 */
final class SideBarSavedStateCreator implements Parcelable.Creator<SideBarSavedState> {

    @Override
    public SideBarSavedState createFromParcel(Parcel source) {
        return new SideBarSavedState(source);
    }

    @Override
    public SideBarSavedState[] newArray(int size) {
        return new SideBarSavedState[size];
    }
}
