/*
 * Forwards unparcelling of FirewallSettings to the type's own CREATOR; newArray returns a typed
 * array of the requested length, with every slot initially null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.firewall.FirewallSettings;

public final class FirewallSettingsCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return FirewallSettings.CREATOR.createFromParcel(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FirewallSettings[i];
    }
}
