/*
 * Unparcels CommonProfileSectionUser objects by forwarding the Parcel to the type's own CREATOR;
 * newArray allocates a typed array of the requested length, with null slots.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;

public final class CommonProfileSectionUserCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return CommonProfileSectionUser.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new CommonProfileSectionUser[i];
    }
}
