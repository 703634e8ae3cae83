/*
 * Holds the general part of a VPN profile, a name, a server name, a VPN type and three string
 * lists, with value equality, hashing and a field dump. No constructor is declared, so every field
 * starts null until set, as VpnProfile.Builder does.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

import java.util.Arrays;
import java.util.List;

public class VpnProfileSectionGeneral implements Parcelable {

    /**
     * Pptp is the type VpnProfile.Builder gives each new general section.
     */
    public final static VpnType defaultVpnType = VpnType.Pptp;

    public static final Creator<VpnProfileSectionGeneral> CREATOR = new ParcelCreator(21);

    public String profileName;

    public String serverName;

    public VpnType vpnType;

    public List searchDomains;

    public List dnsServers;

    public List forwardRoutes;

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        VpnProfileSectionGeneral that = (VpnProfileSectionGeneral) o;

        if (!com.google.common.base.Objects.equal(profileName, that.profileName)) {
            return false;
        } else if (!com.google.common.base.Objects.equal(serverName, that.serverName)) {
            return false;
        } else if (vpnType != that.vpnType) {
            return false;
        } else if (!com.google.common.base.Objects.equal(searchDomains, that.searchDomains)) {
            return false;
        } else if (!com.google.common.base.Objects.equal(dnsServers, that.dnsServers)) {
            return false;
        } else if (!com.google.common.base.Objects.equal(forwardRoutes, that.forwardRoutes)) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Arrays.hashCode covers the same six fields equals compares, counting null entries as 0,
        // so equal sections always hash alike.
        return Arrays.hashCode(new Object[] {
                profileName, serverName, vpnType, searchDomains, dnsServers, forwardRoutes
        });
    }

    @Override
    public final String toString() {
        return "[VpnProfileSectionGeneral/mProfileName="
                + profileName + ", mServerName="
                + serverName  + ", mVpnType="
                + vpnType + ", mSearchDomains="
                + searchDomains + ", mDnsServers="
                + dnsServers + ", mForwardRoutes="
                + forwardRoutes + "]";
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(profileName);
        dest.writeString(serverName);
        // vpnType goes out by name rather than through VpnType's own ordinal-based writeToParcel.
        // A null vpnType therefore throws NullPointerException here, and renaming a VpnType
        // constant changes the parcel.
        dest.writeString(vpnType.name());
        // The three lists follow in declaration order, each written as a string list.
        dest.writeStringList(searchDomains);
        dest.writeStringList(dnsServers);
        dest.writeStringList(forwardRoutes);
    }

}
