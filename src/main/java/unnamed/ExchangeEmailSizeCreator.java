/*
 * Restores an ExchangeEmailSize by reading one string from the Parcel and passing it to the type's
 * valueOf; newArray allocates a typed array of the given length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeEmailSize;

public final class ExchangeEmailSizeCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeEmailSize.valueOf(parcel.readString());
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeEmailSize[i];
    }
}
