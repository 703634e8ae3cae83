/*
 * Describes a VPN profile as a flat set of public fields covering connection, routing, credential
 * and certificate values. Value equality and hashing cover every field, and writeToParcel emits
 * every field in declaration order. A field added later has to go into all three places to keep
 * them in step. The no-argument constructor fills defaults, while the int constructor leaves Java
 * defaults, so its strings and list are null.
 */
package com.dorrarex.components.mdm.aidl.vpn;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelCreator;

import java.util.ArrayList;
import java.util.List;

public class ContainerVpnProfile implements Parcelable {

    public static final Creator<ContainerVpnProfile> CREATOR = new ParcelCreator(19);

    public String profileName;

    public int connectionType;

    public int ipProtocol;

    public boolean autoConnect;

    public String serverAddress;

    public boolean encryptionEnabled;

    /**
     * Raw List sent with writeStringList, so its elements are written as strings; equals and
     * hashCode rely on the list's own equals and hashCode.
     */
    public List routes;

    public String userName;

    public int authMethod;

    public int proxyType;

    public boolean ipv6Enabled;

    public boolean natEnabled;

    public int idleTimeout;

    public int securityLevel;

    public String password;

    public boolean saveCredentials;

    public String certificate;

    public int mtuSize;

    public int retryCount;

    public String presharedKey;

    public String caCertificate;

    public String identity;

    /**
     * The non-zero defaults are ipProtocol 1, proxyType 1 and securityLevel 2; every string except
     * profileName starts empty and routes starts as an empty list, so profileName is the only null
     * reference in a fresh profile.
     */
    public ContainerVpnProfile() {
        ipProtocol = 1;
        serverAddress = "";
        routes = new ArrayList<>();
        userName = "";
        proxyType = 1;
        securityLevel = 2;
        password = "";
        certificate = "";
        presharedKey = "";
        caCertificate = "";
        identity = "";
    }

    // Leaves the fields unset.
    public ContainerVpnProfile(int i) {}

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ContainerVpnProfile that = (ContainerVpnProfile) o;

        if (ipProtocol != that.ipProtocol) {
            return false;
        } else if (autoConnect != that.autoConnect) {
            return false;
        } else if (encryptionEnabled != that.encryptionEnabled) {
            return false;
        } else if (proxyType != that.proxyType) {
            return false;
        } else if (authMethod != that.authMethod) {
            return false;
        } else if (ipv6Enabled != that.ipv6Enabled) {
            return false;
        } else if (natEnabled != that.natEnabled) {
            return false;
        } else if (idleTimeout != that.idleTimeout) {
            return false;
        } else if (securityLevel != that.securityLevel) {
            return false;
        } else if (saveCredentials != that.saveCredentials) {
            return false;
        } else if (connectionType != that.connectionType) {
            return false;
        } else if (mtuSize != that.mtuSize) {
            return false;
        } else if (retryCount != that.retryCount) {
            return false;
        } else if (serverAddress != null ? !serverAddress.equals(that.serverAddress) : that.serverAddress != null) {
            return false;
        } else if (routes != null ? !routes.equals(that.routes) : that.routes != null) {
            return false;
        } else if (userName != null ? !userName.equals(that.userName) : that.userName != null) {
            return false;
        } else if (caCertificate != null ? !caCertificate.equals(that.caCertificate) : that.caCertificate != null) {
            return false;
        } else if (password != null ? !password.equals(that.password) : that.password != null) {
            return false;
        } else if (identity != null ? !identity.equals(that.identity) : that.identity != null) {
            return false;
        } else if (certificate != null ? !certificate.equals(that.certificate) : that.certificate != null) {
            return false;
        } else if (presharedKey != null ? !presharedKey.equals(that.presharedKey) : that.presharedKey != null) {
            return false;
        } else if (profileName != null ? !profileName.equals(that.profileName) : that.profileName != null) {
            return false;
        }

        return true;
    }

    @Override
    public final int hashCode() {
        // Folds all 22 fields in declaration order with the usual 31 multiplier, counting null and
        // false as 0 and true as 1. For a default-built profile the first three steps give 0,
        // 31*0+0 = 0, then 31*0+1 = 1 from ipProtocol. Overflow simply wraps around, which is
        // harmless for a hash.
        int result = profileName != null ? profileName.hashCode() : 0;
        result = 31 * result + connectionType;
        result = 31 * result + ipProtocol;
        result = 31 * result + (autoConnect ? 1 : 0);
        result = 31 * result + (serverAddress != null ? serverAddress.hashCode() : 0);
        result = 31 * result + (encryptionEnabled ? 1 : 0);
        result = 31 * result + (routes != null ? routes.hashCode() : 0);
        result = 31 * result + (userName != null ? userName.hashCode() : 0);
        result = 31 * result + authMethod;
        result = 31 * result + proxyType;
        result = 31 * result + (ipv6Enabled ? 1 : 0);
        result = 31 * result + (natEnabled ? 1 : 0);
        result = 31 * result + idleTimeout;
        result = 31 * result + securityLevel;
        result = 31 * result + (password != null ? password.hashCode() : 0);
        result = 31 * result + (saveCredentials ? 1 : 0);
        result = 31 * result + (certificate != null ? certificate.hashCode() : 0);
        result = 31 * result + mtuSize;
        result = 31 * result + retryCount;
        result = 31 * result + (presharedKey != null ? presharedKey.hashCode() : 0);
        result = 31 * result + (caCertificate != null ? caCertificate.hashCode() : 0);
        result = 31 * result + (identity != null ? identity.hashCode() : 0);
        return result;
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Strings, ints and the routes list each take their own slot, and every boolean becomes
        // one byte of 1 or 0. The sequence matches field declaration order, and a reader must
        // consume it in exactly this order and with these widths, or every later field is misread.
        dest.writeString(profileName);
        dest.writeInt(connectionType);
        dest.writeInt(ipProtocol);
        dest.writeByte((byte) (autoConnect ? 1 : 0));
        dest.writeString(serverAddress);
        dest.writeByte((byte) (encryptionEnabled ? 1 : 0));
        dest.writeStringList(routes);
        dest.writeString(userName);
        dest.writeInt(authMethod);
        dest.writeInt(proxyType);
        dest.writeByte((byte) (ipv6Enabled ? 1 : 0));
        dest.writeByte((byte) (natEnabled ? 1 : 0));
        dest.writeInt(idleTimeout);
        dest.writeInt(securityLevel);
        dest.writeString(password);
        dest.writeByte((byte) (saveCredentials ? 1 : 0));
        dest.writeString(certificate);
        dest.writeInt(mtuSize);
        dest.writeInt(retryCount);
        dest.writeString(presharedKey);
        dest.writeString(caCertificate);
        dest.writeString(identity);
    }

}
