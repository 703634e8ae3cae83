/*
 * Restores a FirewallRuleType by handing the one string read from the Parcel to the type's
 * valueOf; newArray allocates a typed array of the given size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.firewall.FirewallRuleType;

public final class FirewallRuleTypeCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return FirewallRuleType.valueOf(parcel.readString());
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int i) {
        return new FirewallRuleType[i];
    }
}
