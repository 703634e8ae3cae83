/*
 * Holds firewall section settings: an allow list and a block list of strings plus two flags. It
 * reports itself as the Firewall section type and flattens to a parcel; the no-argument
 * constructor starts both lists empty, and the int constructor leaves them null.
 */
package com.dorrarex.components.mdm.aidl.firewall;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import parcel.ParcelCreator;

import java.util.ArrayList;
import java.util.List;

public class FirewallSettings implements MdmSectionSettings {

    public static final Parcelable.Creator<FirewallSettings> CREATOR = new ParcelCreator(18);

    /** The type a new rule gets until it is told otherwise. */
    public static final FirewallRuleType defaultRuleType = FirewallRuleType.AllowRule;

    public List allowList;

    public boolean enabled;

    public boolean notifyOnBlock;

    public List blockList;

    /**
     * Both lists start empty so they are never null after this constructor; both flags keep the
     * Java default of false.
     */
    public FirewallSettings() {
        allowList = new ArrayList<>();
        blockList = new ArrayList<>();
    }

    // Leaves the lists unset.
    public FirewallSettings(int i) {}

    /**
     * The two lists in parcel order and the enabled flag; notifyOnBlock stays false.
     */
    public FirewallSettings(List allowList, List blockList, boolean enabled) {
        this.allowList = allowList;
        this.blockList = blockList;
        this.enabled = enabled;
    }

    @Override
    public final MdmSectionSettingsType getType() {
        return MdmSectionSettingsType.Firewall;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes allowList, blockList, then notifyOnBlock before enabled, the reverse of their
        // field order, each flag as one byte of 1 or 0; a reader must take the values back in
        // exactly this order.
        dest.writeStringList(allowList);
        dest.writeStringList(blockList);
        dest.writeByte((byte) (notifyOnBlock ? 1 : 0));
        dest.writeByte((byte) (enabled ? 1 : 0));
    }

}
