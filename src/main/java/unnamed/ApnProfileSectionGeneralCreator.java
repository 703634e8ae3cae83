/*
 * Rebuilds ApnProfileSectionGeneral objects from a Parcel by calling the type's Parcel
 * constructor; newArray returns a typed array of the requested length with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionGeneral;

public final class ApnProfileSectionGeneralCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new ApnProfileSectionGeneral(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ApnProfileSectionGeneral[i];
    }
}
