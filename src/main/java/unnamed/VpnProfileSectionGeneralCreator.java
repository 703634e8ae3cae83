/*
 * Rebuilds VpnProfileSectionGeneral objects by forwarding the Parcel to that type's own CREATOR;
 * newArray returns a typed array of the requested length, with null entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionGeneral;

public final class VpnProfileSectionGeneralCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return VpnProfileSectionGeneral.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new VpnProfileSectionGeneral[i];
    }
}
