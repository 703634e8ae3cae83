/*
 * Parcelable creator that rebuilds ApnProfile objects through their Parcel constructor and
 * allocates ApnProfile arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.apn.ApnProfile;

public final class ApnProfileCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel arg0) {
        return new ApnProfile(arg0);
    }

    @Override
    public final Object[] newArray(int arg0) {
        return new ApnProfile[arg0];
    }

}
