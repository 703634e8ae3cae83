/*
 * Turns a DataTransferObject into an ApnData. Without a SamsungApnProfile entry the result is a
 * new ApnData with only mIsFixed set to false. Otherwise each field is copied from that nested
 * object, with missing strings stored as empty strings. authType and type go through EnumCache
 * lookups that fall back to the lookup's default value and throw IllegalArgumentException when
 * neither exists. proxyPort is parsed to an int, with -1 standing for empty. One shared instance
 * is created when the class loads.
 */
package settings.apn.convert;

import app.dto.DtoDeserializer;
import dto.EnumCache;
import dto.EnumLookup;

import app.util.SharedHelpers;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.apn.ApnType;

import java.util.HashMap;

public final class ApnProfileConverter implements DtoDeserializer {
    /**
     * Shared instance; deserialize keeps no state between calls, so callers can reuse it freely.
     */
    public static final ApnProfileConverter instance;

    static {
        instance = new ApnProfileConverter();
    }

    @Override
    public final Object deserialize(DataTransferObject dataTransferObject) throws DataTransferObjectException {
        ApnType apnType;
        ApnData apnData = new ApnData();
        if (!dataTransferObject.contains("SamsungApnProfile")) {
            apnData.mIsFixed = false;
        } else {
            DataTransferObject object = dataTransferObject.getObject("SamsungApnProfile");
            String string = object.getString("user");
            if (string == null) {
                string = "";
            }
            apnData.mUserName = string;
            String string2 = object.getString("password");
            if (string2 == null) {
                string2 = "";
            }
            apnData.mUserPassword = string2;
            String string3 = object.getString("name");
            if (string3 == null) {
                string3 = "";
            }
            apnData.mAccessPointName = string3;
            HashMap hashMap = EnumCache.cache;
            int i = object.getInt("authType");
            EnumLookup authTypeLookup = EnumCache.forClass(ApnAuthType.class);
            // Example: if authType is 5 and the lookup has no entry for 5, defaultValue is used
            // instead. Only when that is also null does the call throw, with a message built from
            // 5 and the two strings.
            Object authTypeValue = authTypeLookup.values.get(i);
            if (authTypeValue == null && (authTypeValue = authTypeLookup.defaultValue) == null) {
                throw new IllegalArgumentException(SharedHelpers.concatIntAndStrings(i, "No value for ", " found in ApnAuthType"));
            }
            apnData.mAuthType = (ApnAuthType) authTypeValue;
            String string4 = object.getString("srvAddress");
            if (string4 == null) {
                string4 = "";
            }
            apnData.mServer = string4;
            String string5 = object.getString("type");
            if (string5 == null) {
                string5 = "";
            }
            // A missing or empty type maps to ApnType.NotSet. A non-numeric type makes
            // Integer.parseInt throw NumberFormatException, which is not caught here.
            if ("".equals(string5)) {
                apnType = ApnType.NotSet;
            } else {
                int i2 = Integer.parseInt(string5);
                EnumLookup apnTypeLookup = EnumCache.forClass(ApnType.class);
                Object apnTypeValue = apnTypeLookup.values.get(i2);
                if (apnTypeValue == null && (apnTypeValue = apnTypeLookup.defaultValue) == null) {
                    throw new IllegalArgumentException(SharedHelpers.concatIntAndStrings(i2, "No value for ", " found in ApnType"));
                }
                apnType = (ApnType) apnTypeValue;
            }
            apnData.mAccessPointType = apnType;
            String string6 = object.getString("proxy");
            if (string6 == null) {
                string6 = "";
            }
            apnData.mProxy = string6;
            String string7 = object.getString("proxyPort");
            if (string7 == null) {
                string7 = "";
            }
            // "8080" becomes 8080, missing or empty becomes -1, and non-numeric text throws
            // NumberFormatException.
            if ("".equals(string7)) {
                apnData.mPort = -1;
            } else {
                apnData.mPort = Integer.parseInt(string7);
            }
            String string8 = object.getString("mmsProxy");
            if (string8 == null) {
                string8 = "";
            }
            apnData.mMmsProxy = string8;
            String string9 = object.getString("mmsPort");
            if (string9 == null) {
                string9 = "";
            }
            // Unlike proxyPort, mmsPort is kept as text with no parsing.
            apnData.mMmsPort = string9;
            String string10 = object.getString("mmsSrv");
            if (string10 == null) {
                string10 = "";
            }
            apnData.mMmsServer = string10;
            String string11 = object.getString("mcc");
            if (string11 == null) {
                string11 = "";
            }
            apnData.mMcc = string11;
            String string12 = object.getString("mnc");
            if (string12 == null) {
                string12 = "";
            }
            apnData.mMnc = string12;
            // With a profile present, fixed defaults to true when absent, which is the opposite of
            // the no-profile case.
            if (object.contains("fixed")) {
                apnData.mIsFixed = object.getBoolean("fixed");
            } else {
                apnData.mIsFixed = true;
            }
        }
        return apnData;
    }

}
