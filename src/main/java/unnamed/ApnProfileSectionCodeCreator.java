/*
 * Parcelable creator that rebuilds ApnProfileSectionCode objects through their Parcel constructor
 * and allocates ApnProfileSectionCode arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.apn.ApnProfileSectionCode;

public final class ApnProfileSectionCodeCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel arg0) {
        return new ApnProfileSectionCode(arg0);
    }

    @Override
    public final Object[] newArray(int arg0) {
        return new ApnProfileSectionCode[arg0];
    }

}
