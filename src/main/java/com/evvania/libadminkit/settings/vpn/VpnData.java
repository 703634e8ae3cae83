/*
 * Holds one VPN profile's settings and moves them between a key-value transfer object and plain
 * fields. readProfile and writeProfile use the same eleven keys, nested under a policy name, and
 * the container and device wrappers only choose which policy name is used. The constructor runs
 * reset, and readProfile turns missing strings into empty ones, so instances built either way hold
 * no null strings. equals and hashCode cover all eleven fields, while serializeForHash emits them
 * in its own fixed order for hashing. The three list getters split semicolon-separated strings
 * each time they are called.
 */
package com.evvania.libadminkit.settings.vpn;

import app.policy.Resettable;

import dto.EnumLookup;
import dto.EnumCache;

import messages.MessageFormatter;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.mdm.aidl.vpn.VpnType;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class VpnData implements HashSerializable, Serializable, Resettable {

    private static final long serialVersionUID = 1L;
    
    public static final VpnType DEFAULT_VPN_TYPE = VpnType.Pptp;
    /**
     * Declared after DEFAULT_VPN_TYPE because the constructor's reset reads that field during
     * static initialisation; in the other order, DEFAULT would get a null VPN type. isDefault
     * compares against this instance.
     */
    public static final VpnData DEFAULT = new VpnData();
    
    private String mDnsServers;
    private String mForwardRoutes;
    private String mIPSecId;
    private String mIPSecPreSharedKey;
    /**
     * Stays false after reset or when the policy is absent, but readProfile sets it to true when a
     * profile exists without a "fixed" key.
     */
    private boolean mIsFixed;
    private boolean mIsPPTPEncryptionEnabled;
    private String mL2TPSecret;
    private String mProfileName;
    private String mSearchDomains;
    private String mServerName;
    private VpnType mVpnType;

    /**
     * Runs reset so every field starts at a non-null default; canBeApplied and the list getters
     * rely on that.
     */
    public VpnData() {
        reset();
    }

    /** A new instance in the reset state, like the other settings data classes make. */
    public static VpnData newEmpty() {
        return new VpnData();
    }

    /**
     * Applicable only when both profile name and server name are non-empty; the other fields,
     * including secrets, are not checked.
     */
    public boolean canBeApplied() {
        return !mProfileName.isEmpty() && !mServerName.isEmpty();
    }

    public static VpnData readContainerData(DataTransferObject dto) throws DataTransferObjectException {
        // The container and device readers differ only in the policy key, and each must match the
        // key used by the matching writer.
        return readProfile("SamsungContainerVpnProfile", dto);
    }

    public static VpnData readDeviceData(DataTransferObject dto) throws DataTransferObjectException {
        return readProfile("SamsungVpnProfile", dto);
    }

    /**
     * Returns the same dto it was given, so calls can be chained.
     */
    public <T extends MutableDataTransferObject> T writeToDtoAsContainerData(T dto) throws DataTransferObjectException {
        writeProfile(dto, this, "SamsungContainerVpnProfile");
        return dto;
    }

    public <T extends MutableDataTransferObject> T writeToDtoAsDeviceData(T dto) throws DataTransferObjectException {
        writeProfile(dto, this, "SamsungVpnProfile");
        return dto;
    }

    public static VpnData readProfile(String policyName, DataTransferObject dto) throws DataTransferObjectException {
        VpnData vpnSettings = new VpnData();
        // A missing policy is not an error: the result is a reset instance, which equals DEFAULT.
        if (!dto.contains(policyName)) {
            vpnSettings.mIsFixed = false;
            return vpnSettings;
        }
        DataTransferObject profileDto = dto.getObject(policyName);
        // A key that is present but yields no object is treated as corrupt input and fails rather
        // than falling back to defaults.
        if (profileDto == null) {
            throw new DataTransferObjectException("got null dto for policy: ".concat(policyName));
        }
        String profileName = profileDto.getString("name");
        String str = "";
        // Each optional string goes through the same null-to-empty mapping, which keeps the
        // non-null invariant that equals, the getters and canBeApplied depend on.
        vpnSettings.mProfileName = profileName == null ? str : profileName;
        String serverName = profileDto.getString("srvAddress");
        vpnSettings.mServerName = serverName == null ? str : serverName;
        // When "type" is absent, mVpnType keeps DEFAULT_VPN_TYPE from the constructor.
        if (profileDto.contains("type")) {
            HashMap cache = EnumCache.cache;
            int typeValue = profileDto.getInt("type");
            EnumLookup lookup = EnumCache.forClass(VpnType.class);
            // The stored int is the value EnumCache.toValue produced in writeProfile, not
            // necessarily the enum ordinal.
            Enum value = (Enum) lookup.values.get(typeValue);
            if (value == null) {
                // Fall back to the enum's default when the value is unknown
                value = lookup.defaultValue;
                if (value == null) {
                    // Reached only when the number is unknown and VpnType has no default in the
                    // cache; the whole read then fails with an unchecked exception, not
                    // DataTransferObjectException.
                    throw new IllegalArgumentException(MessageFormatter.surround(typeValue, "No value for ", " found in VpnType"));
                }
            }
            vpnSettings.mVpnType = (VpnType) value;
        }
        vpnSettings.mIsPPTPEncryptionEnabled = profileDto.getBoolean("ssl");
        String l2tpSecret = profileDto.getString("key");
        vpnSettings.mL2TPSecret = l2tpSecret == null ? str : l2tpSecret;
        String ipSecId = profileDto.getString("ipSecId");
        vpnSettings.mIPSecId = ipSecId == null ? str : ipSecId;
        String ipSecPreSharedKey = profileDto.getString("sharedKey");
        vpnSettings.mIPSecPreSharedKey = ipSecPreSharedKey == null ? str : ipSecPreSharedKey;
        String searchDomains = profileDto.getString("searchDomains");
        vpnSettings.mSearchDomains = searchDomains == null ? str : searchDomains;
        String dnsServers = profileDto.getString("dns");
        vpnSettings.mDnsServers = dnsServers == null ? str : dnsServers;
        String forwardRoutes = profileDto.getString("forwardRoutes");
        vpnSettings.mForwardRoutes = forwardRoutes != null ? forwardRoutes : str;
        // An absent "fixed" key yields true, so an old profile without the flag becomes fixed and
        // isDefault returns false for it even if every string is empty.
        if (profileDto.contains("fixed")) {
            vpnSettings.mIsFixed = profileDto.getBoolean("fixed");
        } else {
            vpnSettings.mIsFixed = true;
        }
        return vpnSettings;
    }

    public static void writeProfile(MutableDataTransferObject dto, VpnData vpnData, String policyName) throws DataTransferObjectException {
        // A fresh object is built each time, so every key is written, including empty strings and
        // false flags, and stored under policyName in one setObject call.
        JsonDataTransferObject profileDto = JsonDataTransferObject.newEmpty();
        profileDto.setString("name", vpnData.mProfileName);
        profileDto.setString("srvAddress", vpnData.mServerName);
        // Uses EnumCache.toValue so the number matches what readProfile looks up, rather than the
        // ordinal.
        profileDto.setInt("type", EnumCache.toValue(vpnData.mVpnType));
        profileDto.setBoolean("ssl", vpnData.mIsPPTPEncryptionEnabled);
        profileDto.setString("key", vpnData.mL2TPSecret);
        profileDto.setString("ipSecId", vpnData.mIPSecId);
        profileDto.setString("sharedKey", vpnData.mIPSecPreSharedKey);
        profileDto.setString("searchDomains", vpnData.mSearchDomains);
        profileDto.setString("dns", vpnData.mDnsServers);
        profileDto.setString("forwardRoutes", vpnData.mForwardRoutes);
        profileDto.setBoolean("fixed", vpnData.mIsFixed);
        dto.setObject(policyName, profileDto);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof VpnData)) {
            return false;
        }
        VpnData other = (VpnData) obj;
        // Each string is compared null-aware, and the enum is compared by identity; any field that
        // changes must stay in both equals and hashCode.
        String str = this.mDnsServers;
        if (str == null) {
            if (other.mDnsServers != null) {
                return false;
            }
        } else if (!str.equals(other.mDnsServers)) {
            return false;
        }
        str = this.mForwardRoutes;
        if (str == null) {
            if (other.mForwardRoutes != null) {
                return false;
            }
        } else if (!str.equals(other.mForwardRoutes)) {
            return false;
        }
        str = this.mIPSecId;
        if (str == null) {
            if (other.mIPSecId != null) {
                return false;
            }
        } else if (!str.equals(other.mIPSecId)) {
            return false;
        }
        str = this.mIPSecPreSharedKey;
        if (str == null) {
            if (other.mIPSecPreSharedKey != null) {
                return false;
            }
        } else if (!str.equals(other.mIPSecPreSharedKey)) {
            return false;
        }
        if (this.mIsFixed != other.mIsFixed) {
            return false;
        }
        if (this.mIsPPTPEncryptionEnabled != other.mIsPPTPEncryptionEnabled) {
            return false;
        }
        str = this.mL2TPSecret;
        if (str == null) {
            if (other.mL2TPSecret != null) {
                return false;
            }
        } else if (!str.equals(other.mL2TPSecret)) {
            return false;
        }
        str = this.mProfileName;
        if (str == null) {
            if (other.mProfileName != null) {
                return false;
            }
        } else if (!str.equals(other.mProfileName)) {
            return false;
        }
        str = this.mSearchDomains;
        if (str == null) {
            if (other.mSearchDomains != null) {
                return false;
            }
        } else if (!str.equals(other.mSearchDomains)) {
            return false;
        }
        str = this.mServerName;
        if (str == null) {
            if (other.mServerName != null) {
                return false;
            }
        } else if (!str.equals(other.mServerName)) {
            return false;
        }
        if (this.mVpnType != other.mVpnType) {
            return false;
        }
        return true;
    }

    public List<String> getDnsServers() {
        // String.split drops trailing empty parts but not inner ones: "a;;b" gives [a, "", b],
        // "a;" gives [a], and "" gives a single empty string, not an empty list. The result is
        // fixed-size, so add and remove throw.
        return Arrays.asList(this.mDnsServers.split(";"));
    }

    public List<String> getForwardRoutes() {
        return Arrays.asList(this.mForwardRoutes.split(";"));
    }

    public String getIpSecId() {
        return this.mIPSecId;
    }

    public String getIpSecPreSharedKey() {
        return this.mIPSecPreSharedKey;
    }

    public String getL2tpSecret() {
        return this.mL2TPSecret;
    }

    public String getProfileName() {
        return this.mProfileName;
    }

    public List<String> getSearchDomains() {
        return Arrays.asList(this.mSearchDomains.split(";"));
    }

    public String getServerName() {
        return this.mServerName;
    }

    public VpnType getVpnType() {
        return this.mVpnType;
    }

    /**
     * Combines the same eleven fields as equals with the usual multiply-by-31 scheme; the int
     * arithmetic wraps on overflow.
     */
    @Override
    public int hashCode() {
        int fixedHash;
        int pptpEncryptionHash;
        int vpnTypeHash = 0;
        String str = this.mDnsServers;
        int hashCode = ((str == null ? 0 : str.hashCode()) + 31) * 31;
        str = this.mForwardRoutes;
        hashCode = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.mIPSecId;
        hashCode = (hashCode + (str2 == null ? 0 : str2.hashCode())) * 31;
        str = this.mIPSecPreSharedKey;
        hashCode = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        if (this.mIsFixed) {
            fixedHash = 1231;
        } else {
            fixedHash = 1237;
        }
        hashCode = ((hashCode + fixedHash) * 31);
        if (this.mIsPPTPEncryptionEnabled) {
            pptpEncryptionHash = 1231;
        } else {
            pptpEncryptionHash = 1237;
        }
        hashCode = (hashCode + pptpEncryptionHash) * 31;
        str = this.mL2TPSecret;
        hashCode = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        str = this.mProfileName;
        hashCode = (hashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str3 = this.mSearchDomains;
        hashCode = (hashCode + (str3 == null ? 0 : str3.hashCode())) * 31;
        str3 = this.mServerName;
        hashCode = (hashCode + (str3 == null ? 0 : str3.hashCode())) * 31;
        VpnType vpnType = this.mVpnType;
        if (vpnType != null) {
            vpnTypeHash = vpnType.hashCode();
        }
        return hashCode + vpnTypeHash;
    }

    public boolean isDefault() {
        // True for any instance whose fields all match reset's defaults, including one read from a
        // dto that lacks the policy.
        return equals(DEFAULT);
    }

    public boolean isFixed() {
        return this.mIsFixed;
    }

    public boolean isPptpEncryptionEnabled() {
        return this.mIsPPTPEncryptionEnabled;
    }

    @Override
    public void reset() {
        this.mProfileName = "";
        this.mServerName = "";
        this.mVpnType = DEFAULT_VPN_TYPE;
        this.mIsPPTPEncryptionEnabled = false;
        this.mL2TPSecret = "";
        this.mIPSecPreSharedKey = "";
        this.mIPSecId = "";
        this.mSearchDomains = "";
        this.mDnsServers = "";
        this.mForwardRoutes = "";
        this.mIsFixed = false;
    }

    /**
     * The order here differs from equals and must stay fixed, since any change alters the bytes
     * and so the hash. A null string is skipped rather than written as a placeholder, which shifts
     * the positions of later entries.
     */
    @Override
    public byte[] serializeForHash() {
        List strongOrder = new ArrayList();
        if (this.mProfileName != null) {
            strongOrder.add(this.mProfileName);
        }
        if (this.mServerName != null) {
            strongOrder.add(this.mServerName);
        }
        // Uses the ordinal, so reordering VpnType's constants changes the hash even when the
        // stored type value is unchanged.
        strongOrder.add(Integer.valueOf(this.mVpnType.ordinal()));
        strongOrder.add(Boolean.valueOf(this.mIsPPTPEncryptionEnabled));
        if (this.mL2TPSecret != null) {
            strongOrder.add(this.mL2TPSecret);
        }
        if (this.mIPSecPreSharedKey != null) {
            strongOrder.add(this.mIPSecPreSharedKey);
        }
        if (this.mIPSecId != null) {
            strongOrder.add(this.mIPSecId);
        }
        if (this.mSearchDomains != null) {
            strongOrder.add(this.mSearchDomains);
        }
        if (this.mDnsServers != null) {
            strongOrder.add(this.mDnsServers);
        }
        if (this.mForwardRoutes != null) {
            strongOrder.add(this.mForwardRoutes);
        }
        strongOrder.add(Boolean.valueOf(this.mIsFixed));
        return BinarySerializer.serialize(Collections.unmodifiableList(strongOrder));
    }

    /**
     * The only setter; the other fields change only through reset or readProfile.
     */
    public void setFixed(boolean isFixed) {
        this.mIsFixed = isFixed;
    }
}
