/*
 * Saves whether the sidebar was open across view state save and restore, written after the
 * superclass state as an int.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

public final class SideBarSavedState extends View.BaseSavedState {
    public static final Parcelable.Creator<SideBarSavedState> CREATOR = new SideBarSavedStateCreator();
    private final boolean opened;

    /**
     * Static accessor, so callers can read the flag without a field getter.
     */
    public static boolean getOpened(SideBarSavedState sidebarSavedState) {
        return sidebarSavedState.opened;
    }

    public SideBarSavedState(Parcel source) {
        super(source);
        // Reads the int that writeToParcel wrote after the super state; only 1 counts as opened,
        // so read and write order must match.
        this.opened = source.readInt() == 1;
    }

    public SideBarSavedState(Parcelable superState, boolean opened) {
        super(superState);
        this.opened = opened;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);
        dest.writeInt(this.opened ? 1 : 0);
    }
}
