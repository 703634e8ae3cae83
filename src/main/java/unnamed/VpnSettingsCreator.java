/*
 * Delegates unparcelling of VpnSettings to the type's own CREATOR; newArray allocates a typed
 * array of the requested length, with every slot initially null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.vpn.VpnSettings;

public final class VpnSettingsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return VpnSettings.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new VpnSettings[i];
    }
}
