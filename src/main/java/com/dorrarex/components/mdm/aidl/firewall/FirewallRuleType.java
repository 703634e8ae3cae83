package com.dorrarex.components.mdm.aidl.firewall;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.FirewallRuleTypeCreator;

/**
 * What a firewall rule does with the traffic it matches. Parcelled by name.
 */
public enum FirewallRuleType implements Parcelable {
    AllowRule,
    DenyRule,
    RerouteRule;

    public static final Parcelable.Creator CREATOR = new FirewallRuleTypeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name());
    }
}
