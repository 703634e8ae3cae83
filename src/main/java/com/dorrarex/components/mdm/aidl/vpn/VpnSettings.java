/*
 * Holds the VPN section settings as four lists of profile sections plus a default profile name and
 * default secret. It reports itself as the Vpn section type and flattens to a parcel. The
 * no-argument constructor starts all four lists empty, and the two strings stay null unless set.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.MdmSectionSettings;
import com.dorrarex.components.mdm.aidl.MdmSectionSettingsType;

import parcel.ParcelCreator;

import java.util.ArrayList;
import java.util.List;

public class VpnSettings implements MdmSectionSettings {

    public static final Parcelable.Creator<VpnSettings> CREATOR = new ParcelCreator(24);

    public List userProfiles;

    public List generalProfiles;

    public List ipSecProfiles;

    public List l2tpPptpProfiles;

    public String defaultProfileName;

    public String defaultSecret;

    public VpnSettings() {
        userProfiles = new ArrayList<>();
        generalProfiles = new ArrayList<>();
        ipSecProfiles = new ArrayList<>();
        l2tpPptpProfiles = new ArrayList<>();
    }

    // Leaves the lists unset.
    public VpnSettings(int i) {}

    /**
     * The four lists in parcel order; the two default strings stay null.
     */
    public VpnSettings(List userProfiles, List generalProfiles, List ipSecProfiles, List l2tpPptpProfiles) {
        this.userProfiles = userProfiles;
        this.generalProfiles = generalProfiles;
        this.ipSecProfiles = ipSecProfiles;
        this.l2tpPptpProfiles = l2tpPptpProfiles;
    }

    @Override
    public final MdmSectionSettingsType getType() {
        return MdmSectionSettingsType.Vpn;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The four typed lists go first, in field order; a reader must expect the same element
        // types in the same order.
        dest.writeTypedList(userProfiles);
        dest.writeTypedList(generalProfiles);
        dest.writeTypedList(ipSecProfiles);
        dest.writeTypedList(l2tpPptpProfiles);

        // Each default string is preceded by a byte that is 1 when the string is null and 0
        // otherwise, the inverse of the boolean bytes used elsewhere. writeString then follows in
        // both cases, including for null.
        dest.writeByte((byte) (defaultProfileName == null ? 1 : 0));
        dest.writeString(defaultProfileName);

        dest.writeByte((byte) (defaultSecret == null ? 1 : 0));
        dest.writeString(defaultSecret);
    }

}
