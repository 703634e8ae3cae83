/*
 * Unparcels CommonProfileSectionProxy objects by delegating to the type's own CREATOR, so the read
 * logic stays in that type; newArray builds a typed array of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionProxy;

public final class CommonProfileSectionProxyCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return CommonProfileSectionProxy.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new CommonProfileSectionProxy[i];
    }
}
