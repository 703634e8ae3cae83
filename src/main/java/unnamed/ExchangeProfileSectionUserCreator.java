/*
 * Reads ExchangeProfileSectionUser objects by passing the Parcel to that type's own CREATOR;
 * newArray returns a typed array of the requested length, with null entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionUser;

public final class ExchangeProfileSectionUserCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeProfileSectionUser.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeProfileSectionUser[i];
    }
}
