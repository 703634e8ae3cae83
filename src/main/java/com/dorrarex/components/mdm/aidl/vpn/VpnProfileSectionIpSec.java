/*
 * Holds the IPsec part of a VPN profile as four certificate and key strings, with parcel writing,
 * null-safe value equality, hashing and a field dump. The no-argument constructor starts every
 * string empty, while the int constructor leaves them all null.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import app.util.SharedHelpers;

import parcel.ParcelCreator;

public class VpnProfileSectionIpSec implements Parcelable {

    public static final Creator<VpnProfileSectionIpSec> CREATOR = new ParcelCreator(22);

    public String caCertificate;

    public String preSharedKey;

    public String userCertificate;

    public String identifier;

    public VpnProfileSectionIpSec() {
        caCertificate = "";
        preSharedKey = "";
        userCertificate = "";
        identifier = "";
    }

    // Leaves the fields unset.
    public VpnProfileSectionIpSec(int i) {}

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Parcel order is caCertificate, preSharedKey, userCertificate, identifier, the
        // declaration order, and a reader must follow it.
        dest.writeString(caCertificate);
        dest.writeString(preSharedKey);
        dest.writeString(userCertificate);
        dest.writeString(identifier);
    }

    @Override
    public final int hashCode() {
        final int prime = 31;
        int result = prime;

        result = prime * result + ((caCertificate == null) ? 0 : caCertificate.hashCode());
        result = prime * result + ((identifier == null) ? 0 : identifier.hashCode());
        result = prime * result + ((preSharedKey == null) ? 0 : preSharedKey.hashCode());
        result = prime * result + ((userCertificate == null) ? 0 : userCertificate.hashCode());

        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        // The instanceof test rejects null and also admits subclasses, unlike the getClass test in
        // ContainerVpnProfile. Each field then has to be null on both sides or equal by
        // String.equals.
        if (!(obj instanceof VpnProfileSectionIpSec)) {
            return false;
        }

        VpnProfileSectionIpSec other = (VpnProfileSectionIpSec) obj;

        if (caCertificate == null) {
            if (other.caCertificate != null) {
                return false;
            }
        } else if (!caCertificate.equals(other.caCertificate)) {
            return false;
        }

        if (identifier == null) {
            if (other.identifier != null) {
                return false;
            }
        } else if (!identifier.equals(other.identifier)) {
            return false;
        }

        if (preSharedKey == null) {
            if (other.preSharedKey != null) {
                return false;
            }
        } else if (!preSharedKey.equals(other.preSharedKey)) {
            return false;
        }

        if (userCertificate == null) {
            if (other.userCertificate != null) {
                return false;
            }
        } else if (!userCertificate.equals(other.userCertificate)) {
            return false;
        }

        return true;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder();

        // Null fields print as "null" through StringBuilder.append rather than failing.
        builder.append("[VpnProfileSectionIpSec/mIpSecCaCertificate=");
        builder.append(caCertificate);
        builder.append(", mIpSecPreSharedKey=");
        builder.append(preSharedKey);
        builder.append(", mIpSecUserCertificate=");
        builder.append(userCertificate);
        builder.append(", mIpSecIdentifier=");

        // The builder, identifier and "]" are handed to SharedHelpers.appendTwoStrings, and
        // whatever it returns becomes the result.
        return SharedHelpers.appendTwoStrings(builder, identifier, "]");
    }

}
