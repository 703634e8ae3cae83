/*
 * Forwards unparcelling of ContainerVpnProfile objects to the type's own CREATOR, and returns
 * typed arrays of the requested length from newArray, with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.vpn.ContainerVpnProfile;

public final class ContainerVpnProfileCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ContainerVpnProfile.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ContainerVpnProfile[i];
    }
}
