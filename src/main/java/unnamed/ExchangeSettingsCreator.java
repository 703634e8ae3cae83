/*
 * Delegates unparcelling of ExchangeSettings to the type's own CREATOR; newArray allocates a typed
 * array of the requested length, with every slot initially null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeSettings;

public final class ExchangeSettingsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeSettings.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeSettings[i];
    }
}
