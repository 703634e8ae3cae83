/*
 * Restores a VpnType from the single string read off the Parcel through the type's valueOf;
 * newArray allocates a typed array of that length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.vpn.VpnType;

public final class VpnTypeCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return VpnType.valueOf(parcel.readString());
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new VpnType[i];
    }
}
