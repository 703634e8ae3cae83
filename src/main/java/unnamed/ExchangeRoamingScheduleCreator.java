/*
 * Restores an ExchangeRoamingSchedule from the single string read off the Parcel, looked up
 * through the type's valueOf; newArray allocates a typed array of that length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeRoamingSchedule;

public final class ExchangeRoamingScheduleCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeRoamingSchedule.valueOf(parcel.readString());
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeRoamingSchedule[i];
    }
}
