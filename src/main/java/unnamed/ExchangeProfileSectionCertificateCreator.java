/*
 * Reads ExchangeProfileSectionCertificate objects by handing the Parcel to that type's own
 * CREATOR; newArray returns a typed array of the given length with null entries.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionCertificate;

public final class ExchangeProfileSectionCertificateCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeProfileSectionCertificate.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeProfileSectionCertificate[i];
    }
}
