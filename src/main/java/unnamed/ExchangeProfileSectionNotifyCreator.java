/*
 * Rebuilds ExchangeProfileSectionNotify objects by delegating to that type's own CREATOR; newArray
 * returns a typed array sized by its argument, with every slot null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.exchange.ExchangeProfileSectionNotify;

public final class ExchangeProfileSectionNotifyCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return ExchangeProfileSectionNotify.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new ExchangeProfileSectionNotify[i];
    }
}
