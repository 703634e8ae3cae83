/*
 * Reads VpnProfileSectionL2tpPptp objects by handing the Parcel to that type's own CREATOR;
 * newArray returns a typed array of the given length, with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.vpn.VpnProfileSectionL2tpPptp;

public final class VpnProfileSectionL2tpPptpCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return VpnProfileSectionL2tpPptp.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new VpnProfileSectionL2tpPptp[i];
    }
}
