/*
 * Holds the L2TP and PPTP part of a VPN profile: a secret string and two flags, with parcel
 * writing, value equality, hashing and a field dump. The no-argument constructor sets an empty
 * secret and both flags false; the int constructor leaves the secret null.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

public class VpnProfileSectionL2tpPptp implements Parcelable {

    public static final Creator<VpnProfileSectionL2tpPptp> CREATOR = new ParcelCreator(23);

    public String l2tpSecret;

    public boolean l2tpSecretEnabled;

    public boolean pptpEncryptionEnabled;

    public VpnProfileSectionL2tpPptp() {
        l2tpSecret = "";
        l2tpSecretEnabled = false;
        pptpEncryptionEnabled = false;
    }

    // Leaves the fields unset.
    public VpnProfileSectionL2tpPptp(int i) {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The secret goes first, then each flag as one byte of 1 or 0, with l2tpSecretEnabled
        // before pptpEncryptionEnabled.
        dest.writeString(l2tpSecret);
        dest.writeByte((byte) (l2tpSecretEnabled ? 1 : 0));
        dest.writeByte((byte) (pptpEncryptionEnabled ? 1 : 0));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = 1;

        // Booleans hash to 1231 or 1237, as Boolean.hashCode does. For a default section the steps
        // are 1, then 31+1237 = 1268, then 31*1268+1237 = 40545, then 31*40545+0 = 1256895, since
        // "" hashes to 0.
        result = prime * result + (l2tpSecretEnabled ? 1231 : 1237);
        result = prime * result + (pptpEncryptionEnabled ? 1231 : 1237);
        result = prime * result + ((l2tpSecret == null) ? 0 : l2tpSecret.hashCode());

        return result;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (!(obj instanceof VpnProfileSectionL2tpPptp)) {
            return false;
        }

        VpnProfileSectionL2tpPptp other = (VpnProfileSectionL2tpPptp) obj;

        // Both flags are checked before the secret, and the secret matches when both sides are
        // null or String.equals holds.
        if (l2tpSecretEnabled != other.l2tpSecretEnabled) {
            return false;
        } else if (pptpEncryptionEnabled != other.pptpEncryptionEnabled) {
            return false;
        } else if (l2tpSecret == null) {
            if (other.l2tpSecret != null) {
                return false;
            }
        } else if (!l2tpSecret.equals(other.l2tpSecret)) {
            return false;
        }

        return true;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        // Null secrets print as "null" and the flags print as true or false.
        builder.append("[VpnProfileSectionL2tpPptp/mL2tpSecret=");
        builder.append(l2tpSecret);
        builder.append(", mIsL2tpSecretEnabled=");
        builder.append(l2tpSecretEnabled);
        builder.append(", mIsPptpEncryptionEnabled=");
        builder.append(pptpEncryptionEnabled);
        builder.append("]");

        return builder.toString();
    }

}
