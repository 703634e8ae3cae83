/*
 * Rebuilds ApnProfileSectionMms objects by passing the Parcel to the type's Parcel constructor,
 * and allocates typed arrays of the requested length for newArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionMms;

public final class ApnProfileSectionMmsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new ApnProfileSectionMms(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ApnProfileSectionMms[i];
    }
}
