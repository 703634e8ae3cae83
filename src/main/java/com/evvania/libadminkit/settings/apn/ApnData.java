/*
 * Holds one access point profile as public mutable fields and keeps it comparable, hashable and
 * exportable. The constructor calls reset(), so a new instance starts with empty strings, NotSet
 * enums, port -1 and not fixed. defaultInstance is such an instance, and isDefault compares
 * against it. equals and hashCode cover the same fourteen fields. serializeForHash feeds them in a
 * fixed order into a hash input, and writeToDto copies them into a JSON object keyed by field
 * names.
 */
package com.evvania.libadminkit.settings.apn;

import app.policy.Resettable;

import app.dto.DtoDeserializer;
import dto.EnumCache;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.libadminkit.HashSerializable;
import com.evvania.libadminkit.HashInputBuilder;

import java.io.Serializable;
import java.util.Collections;
import java.util.List;

import settings.apn.convert.ApnProfileConverter;

public final class ApnData implements HashSerializable, Serializable, Resettable {
    /**
     * Changing this value makes instances serialized earlier unreadable by Java serialization.
     */
    private static final long serialVersionUID = 1;
    /**
     * Must stay declared before defaultInstance: static fields initialize in order, and the
     * reset() run by defaultInstance's constructor reads this field; if the two were swapped,
     * defaultInstance would get a null auth type.
     */
    public static final ApnAuthType defaultAuthType = ApnAuthType.NotSet;
    /**
     * Shared and mutable through its public fields; isDefault gives a meaningful answer only while
     * this instance stays in the reset state.
     */
    public static final ApnData defaultInstance = new ApnData();
    public String mAccessPointName;
    public ApnType mAccessPointType;
    public ApnAuthType mAuthType;
    public boolean mIsFixed;
    public String mMcc;
    public String mMmsPort;
    public String mMmsProxy;
    public String mMmsServer;
    public String mMnc;
    /**
     * Unlike the MMS port, which is a string, the proxy port is an int and is -1 after reset.
     */
    public int mPort;
    public String mProxy;
    public String mServer;
    public String mUserName;
    public String mUserPassword;

    public ApnData() {
        reset();
    }

    /** A new instance in the reset state, like the other settings data classes make. */
    public static ApnData newEmpty() {
        return new ApnData();
    }

    /**
     * Needs name, MCC and MNC all non-empty, so a freshly reset instance returns false. The fields
     * are checked left to right, stopping at the first empty one, and a null reached there throws
     * instead of returning false.
     */
    public boolean canBeApplied() {
        return !this.mAccessPointName.isEmpty() && !this.mMcc.isEmpty() && !this.mMnc.isEmpty();
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ApnData)) {
            return false;
        }
        ApnData apnData = (ApnData) obj;
        String accessPointName = this.mAccessPointName;
        if (accessPointName == null) {
            if (apnData.mAccessPointName != null) {
                return false;
            }
        } else if (!accessPointName.equals(apnData.mAccessPointName)) {
            return false;
        }
        if (this.mAccessPointType != apnData.mAccessPointType || this.mAuthType != apnData.mAuthType) {
            return false;
        }
        if (this.mIsFixed != apnData.mIsFixed) {
            return false;
        }
        String mcc = this.mMcc;
        if (mcc == null) {
            if (apnData.mMcc != null) {
                return false;
            }
        } else if (!mcc.equals(apnData.mMcc)) {
            return false;
        }
        String mmsPort = this.mMmsPort;
        if (mmsPort == null) {
            if (apnData.mMmsPort != null) {
                return false;
            }
        } else if (!mmsPort.equals(apnData.mMmsPort)) {
            return false;
        }
        String mmsProxy = this.mMmsProxy;
        if (mmsProxy == null) {
            if (apnData.mMmsProxy != null) {
                return false;
            }
        } else if (!mmsProxy.equals(apnData.mMmsProxy)) {
            return false;
        }
        String mmsServer = this.mMmsServer;
        if (mmsServer == null) {
            if (apnData.mMmsServer != null) {
                return false;
            }
        } else if (!mmsServer.equals(apnData.mMmsServer)) {
            return false;
        }
        String mnc = this.mMnc;
        if (mnc == null) {
            if (apnData.mMnc != null) {
                return false;
            }
        } else if (!mnc.equals(apnData.mMnc)) {
            return false;
        }
        if (this.mPort != apnData.mPort) {
            return false;
        }
        String proxy = this.mProxy;
        if (proxy == null) {
            if (apnData.mProxy != null) {
                return false;
            }
        } else if (!proxy.equals(apnData.mProxy)) {
            return false;
        }
        String server = this.mServer;
        if (server == null) {
            if (apnData.mServer != null) {
                return false;
            }
        } else if (!server.equals(apnData.mServer)) {
            return false;
        }
        String userName = this.mUserName;
        if (userName == null) {
            if (apnData.mUserName != null) {
                return false;
            }
        } else if (!userName.equals(apnData.mUserName)) {
            return false;
        }
        String userPassword = this.mUserPassword;
        String otherUserPassword = apnData.mUserPassword;
        if (userPassword == null) {
            if (otherUserPassword != null) {
                return false;
            }
        } else if (!userPassword.equals(otherUserPassword)) {
            return false;
        }
        return true;
    }

    public String getAccessPointName() {
        return this.mAccessPointName;
    }

    public ApnType getAccessPointType() {
        return this.mAccessPointType;
    }

    public ApnAuthType getAuthType() {
        return this.mAuthType;
    }

    public String getMcc() {
        return this.mMcc;
    }

    public String getMmsPort() {
        return this.mMmsPort;
    }

    public String getMmsProxy() {
        return this.mMmsProxy;
    }

    public String getMmsServer() {
        return this.mMmsServer;
    }

    public String getMnc() {
        return this.mMnc;
    }

    public int getPort() {
        return this.mPort;
    }

    public String getProxy() {
        return this.mProxy;
    }

    public String getServer() {
        return this.mServer;
    }

    public String getUserName() {
        return this.mUserName;
    }

    public String getUserPassword() {
        return this.mUserPassword;
    }

    @Override
    public int hashCode() {
        String accessPointName = this.mAccessPointName;
        // Starts from 1, and for each field, in the same order equals checks them, multiplies by
        // 31 and adds the field's hash (0 for null). The boolean adds 1231 or 1237, the values
        // Boolean.hashCode uses. Any field added to equals must be added here too.
        int hashCode = ((accessPointName == null ? 0 : accessPointName.hashCode()) + 31) * 31;
        ApnType apnType = this.mAccessPointType;
        int hashCode2 = (hashCode + (apnType == null ? 0 : apnType.hashCode())) * 31;
        ApnAuthType apnAuthType = this.mAuthType;
        int hashCode3 = (((hashCode2 + (apnAuthType == null ? 0 : apnAuthType.hashCode())) * 31) + (this.mIsFixed ? 1231 : 1237)) * 31;
        String mcc = this.mMcc;
        int hashCode4 = (hashCode3 + (mcc == null ? 0 : mcc.hashCode())) * 31;
        String mmsPort = this.mMmsPort;
        int hashCode5 = (hashCode4 + (mmsPort == null ? 0 : mmsPort.hashCode())) * 31;
        String mmsProxy = this.mMmsProxy;
        int hashCode6 = (hashCode5 + (mmsProxy == null ? 0 : mmsProxy.hashCode())) * 31;
        String mmsServer = this.mMmsServer;
        int hashCode7 = (hashCode6 + (mmsServer == null ? 0 : mmsServer.hashCode())) * 31;
        String mnc = this.mMnc;
        int hashCode8 = (((hashCode7 + (mnc == null ? 0 : mnc.hashCode())) * 31) + this.mPort) * 31;
        String proxy = this.mProxy;
        int hashCode9 = (hashCode8 + (proxy == null ? 0 : proxy.hashCode())) * 31;
        String server = this.mServer;
        int hashCode10 = (hashCode9 + (server == null ? 0 : server.hashCode())) * 31;
        String userName = this.mUserName;
        int hashCode11 = (hashCode10 + (userName == null ? 0 : userName.hashCode())) * 31;
        String userPassword = this.mUserPassword;
        return hashCode11 + (userPassword != null ? userPassword.hashCode() : 0);
    }

    /**
     * True only when every field matches the reset state; for example, setting only mIsFixed to
     * true makes it false.
     */
    public boolean isDefault() {
        return equals(defaultInstance);
    }

    public boolean isFixed() {
        return this.mIsFixed;
    }

    @Override
    public void reset() {
        this.mUserName = "";
        this.mUserPassword = "";
        this.mAccessPointName = "";
        this.mAuthType = defaultAuthType;
        this.mServer = "";
        this.mAccessPointType = ApnType.NotSet;
        this.mProxy = "";
        this.mPort = -1;
        this.mMmsProxy = "";
        this.mMmsPort = "";
        this.mMmsServer = "";
        this.mMcc = "";
        this.mMnc = "";
        this.mIsFixed = false;
    }

    @Override
    public byte[] serializeForHash() {
        HashInputBuilder hashInputBuilder = new HashInputBuilder();
        hashInputBuilder.add(this.mUserName);
        hashInputBuilder.add(this.mUserPassword);
        hashInputBuilder.add(this.mAccessPointName);
        hashInputBuilder.add(this.mAuthType.ordinal());
        hashInputBuilder.add(this.mServer);
        hashInputBuilder.add(this.mAccessPointType.ordinal());
        hashInputBuilder.add(this.mProxy);
        hashInputBuilder.add(this.mPort);
        hashInputBuilder.add(this.mMmsProxy);
        hashInputBuilder.add(this.mMmsPort);
        hashInputBuilder.add(this.mMmsServer);
        hashInputBuilder.add(this.mMcc);
        hashInputBuilder.add(this.mMnc);
        hashInputBuilder.add(this.mIsFixed);
        // The builder's entries are handed over as a read-only view.
        return BinarySerializer.toBytes((List) Collections.unmodifiableList(hashInputBuilder.entries));
    }

    public void setFixed(boolean fixed) {
        this.mIsFixed = fixed;
    }

    /**
     * Returns one static converter instance rather than a new one per call.
     */
    public static DtoDeserializer getReader() {
        return ApnProfileConverter.instance;
    }

    /**
     * Builds a fresh JSON object from the getters, turning enums into values through
     * EnumCache.toValue instead of ordinals. It then stores that object in target under one fixed
     * key, so target is changed in place and returned for chaining.
     */
    public <T extends MutableDataTransferObject> T writeToDto(T target) throws DataTransferObjectException {
        JsonDataTransferObject jsonDataTransferObject = JsonDataTransferObject.newEmpty();
        jsonDataTransferObject.setString("user", getUserName());
        jsonDataTransferObject.setString("password", getUserPassword());
        jsonDataTransferObject.setString("name", getAccessPointName());
        jsonDataTransferObject.setInt("authType", EnumCache.toValue(getAuthType()));
        jsonDataTransferObject.setString("srvAddress", getServer());
        jsonDataTransferObject.setInt("type", EnumCache.toValue(getAccessPointType()));
        jsonDataTransferObject.setString("proxy", getProxy());
        jsonDataTransferObject.setInt("proxyPort", getPort());
        jsonDataTransferObject.setString("mmsProxy", getMmsProxy());
        jsonDataTransferObject.setString("mmsPort", getMmsPort());
        jsonDataTransferObject.setString("mmsSrv", getMmsServer());
        jsonDataTransferObject.setString("mcc", getMcc());
        jsonDataTransferObject.setString("mnc", getMnc());
        jsonDataTransferObject.setBoolean("fixed", isFixed());
        target.setObject("SamsungApnProfile", jsonDataTransferObject);
        return target;
    }
}
