/*
 * Reads ApnSettings back from a Parcel through its Parcel constructor; newArray allocates a typed
 * array of the given size whose slots start as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.apn.ApnSettings;

public final class ApnSettingsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new ApnSettings(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ApnSettings[i];
    }
}
