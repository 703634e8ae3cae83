/*
 * Hands the Parcel to ExchangeProfileSectionGeneral.CREATOR to rebuild a section object, and
 * allocates typed arrays of the requested length, with null slots, for newArray.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionGeneral;

public final class ExchangeProfileSectionGeneralCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeProfileSectionGeneral.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeProfileSectionGeneral[i];
    }
}
