/*
 * Parcelable creator that rebuilds EncryptionParams through its Parcel constructor and makes
 * arrays of the requested size with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.evvania.containers.aidl.EncryptionParams;

public final class EncryptionParamsCreator implements Parcelable.Creator<EncryptionParams> {
    @Override
    public final EncryptionParams createFromParcel(Parcel parcel) {
        return new EncryptionParams(parcel);
    }

    @Override
    public final EncryptionParams[] newArray(int i) {
        return new EncryptionParams[i];
    }
}
