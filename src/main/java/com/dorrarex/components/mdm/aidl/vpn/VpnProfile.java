/*
 * Groups a VPN profile from four section objects: user, general, IPsec and L2TP/PPTP. The nested
 * Builder creates all four with starting values, and the Builder-taking constructor copies
 * references to them, so the profile and the builder share the same section objects. Equality,
 * hashing and toString delegate to the sections, but equality and hashing leave the user section
 * out. The parcel form writes each section in turn.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import com.dorrarex.components.mdm.aidl.common.CommonProfileSectionUser;

import parcel.ParcelCreator;

import java.util.ArrayList;
import java.util.Arrays;

public class VpnProfile implements Parcelable {

    public static final Creator<VpnProfile> CREATOR = new ParcelCreator(20);

    public CommonProfileSectionUser userSection;

    public VpnProfileSectionGeneral generalSection;

    public VpnProfileSectionIpSec ipSecSection;

    public VpnProfileSectionL2tpPptp l2tpPptpSection;

    /**
     * Leaves all four sections null; equals and hashCode still work then, because Objects.equal
     * and Arrays.hashCode accept null entries.
     */
    public VpnProfile() {
    }

    /** A profile holding the sections the builder filled in. */
    public VpnProfile(Builder builder) {
        this.userSection = builder.userSection;
        this.generalSection = builder.generalSection;
        this.ipSecSection = builder.ipSecSection;
        this.l2tpPptpSection = builder.l2tpPptpSection;
    }

    public static class Builder {

        public final CommonProfileSectionUser userSection;

        public final VpnProfileSectionGeneral generalSection;

        public final VpnProfileSectionIpSec ipSecSection;

        public final VpnProfileSectionL2tpPptp l2tpPptpSection;

        /**
         * Fills the general section so none of its references are null: the given name, an empty
         * server name, VpnProfileSectionGeneral.defaultVpnType, and three empty lists. The other
         * three sections take whatever defaults their own no-argument constructors set.
         */
        public Builder(String profileName) {
            this.userSection = new CommonProfileSectionUser();
            this.generalSection = new VpnProfileSectionGeneral();
            this.generalSection.profileName = profileName;
            this.generalSection.serverName = "";
            this.generalSection.vpnType = VpnProfileSectionGeneral.defaultVpnType;
            this.generalSection.searchDomains = new ArrayList();
            this.generalSection.dnsServers = new ArrayList();
            this.generalSection.forwardRoutes = new ArrayList();
            this.ipSecSection = new VpnProfileSectionIpSec();
            this.l2tpPptpSection = new VpnProfileSectionL2tpPptp();
        }

    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VpnProfile that = (VpnProfile) o;

        // userSection is never compared, so two profiles that differ only in their user section
        // are equal; hashCode leaves it out as well, which keeps the two consistent.
        if (!com.google.common.base.Objects.equal(generalSection, that.generalSection)) {
            return false;
        } else if (!com.google.common.base.Objects.equal(ipSecSection, that.ipSecSection)) {
            return false;
        } else if (!com.google.common.base.Objects.equal(l2tpPptpSection, that.l2tpPptpSection)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(new Object[] {
                generalSection, ipSecSection, l2tpPptpSection
        });
    }

    @Override
    public final String toString() {
        return "[VpnProfile/mSectionUser="
                + userSection + ", mSectionGeneral="
                + generalSection  + ", mSectionIpSec="
                + ipSecSection + ", mSecitonL2tpPptp="
                + l2tpPptpSection + "]";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Writes four writeParcelable calls in the fixed order user, general, IPsec, L2TP/PPTP,
        // and the reader must restore them in the same order.
        dest.writeParcelable(userSection, flags);
        dest.writeParcelable(generalSection, flags);
        dest.writeParcelable(ipSecSection, flags);
        dest.writeParcelable(l2tpPptpSection, flags);
    }

}
