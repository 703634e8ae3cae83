/*
 * Delegates reading an ExchangeProfile from a Parcel to the type's own CREATOR; newArray allocates
 * a typed array of the requested length, with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfile;

public final class ExchangeProfileCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeProfile.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeProfile[i];
    }
}
