/*
 * Lists the VPN types, each tagged with an @EnumValue number equal to its declaration position,
 * with Pptp marked @DefaultValue; the parcel form writes that position.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import annotations.DefaultValue;
import annotations.EnumValue;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

public enum VpnType implements Parcelable {
    @EnumValue(0)
    IpSecXauthPsk,
    @EnumValue(1)
    L2tpIpSecPsk,
    @DefaultValue
    @EnumValue(2)
    Pptp,
    @EnumValue(3)
    IpSecHybridRsa,
    @EnumValue(4)
    IpSecXauthRsa,
    @EnumValue(5)
    L2tp,
    @EnumValue(6)
    L2tpIpSecCrt;

    public static final Creator<VpnType> CREATOR = new ParcelCreator(25);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Ordinal equals each @EnumValue number here, so moving a constant would make the written
        // number differ from its tag.
        dest.writeInt(ordinal());
    }

}
