/*
 * Restores an ExchangeSyncPeriod from the string read off the Parcel through the type's valueOf;
 * newArray allocates a typed array of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncPeriod;

public final class ExchangeSyncPeriodCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeSyncPeriod.valueOf(parcel.readString());
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeSyncPeriod[i];
    }
}
