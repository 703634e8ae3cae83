/*
 * Reads the APN profile nested under a fixed key into a new ApnData, turning each null string into
 * an empty one and mapping numeric ids to enums. A single shared instance is handed out by
 * getInstance. Without the profile, only mIsFixed is set, to false.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;
import com.evvania.libadminkit.settings.apn.ApnData;
import com.evvania.libadminkit.settings.apn.ApnType;

public final class ApnDataReader implements DtoReader<ApnData> {
    private static final ApnDataReader INSTANCE = new ApnDataReader();

    public static DtoReader<ApnData> getInstance() {
        return INSTANCE;
    }

    private ApnDataReader() {
    }

    @Override
    public final ApnData read(DataTransferObject dataTransferObject) throws DataTransferObjectException {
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
            string = object.getString("password");
            if (string == null) {
                string = "";
            }
            apnData.mUserPassword = string;
            string = object.getString("name");
            if (string == null) {
                string = "";
            }
            apnData.mAccessPointName = string;
            // authType is an integer id, looked up in the id-to-enum map that EnumIdMapper builds
            // for ApnAuthType.
            apnData.mAuthType = (ApnAuthType) EnumIdMapper.createEnumMap(ApnAuthType.class).get(object.getInt("authType"));
            string = object.getString("srvAddress");
            if (string == null) {
                string = "";
            }
            apnData.mServer = string;
            String string2 = object.getString("type");
            if (string2 == null) {
                string2 = "";
            }
            // type is read as text. An empty or missing value becomes ApnType.NotSet. Otherwise it
            // is parsed, for example "3" to id 3, and looked up like authType. Non-numeric text
            // makes Integer.parseInt throw NumberFormatException.
            if (string2.equals("")) {
                apnData.mAccessPointType = ApnType.NotSet;
            } else {
                apnData.mAccessPointType = (ApnType) EnumIdMapper.createEnumMap(ApnType.class).get(Integer.parseInt(string2));
            }
            string = object.getString("proxy");
            if (string == null) {
                string = "";
            }
            apnData.mProxy = string;
            string2 = object.getString("proxyPort");
            if (string2 == null) {
                string2 = "";
            }
            // An empty or missing proxy port is stored as -1, while "8080" becomes 8080;
            // non-numeric text throws NumberFormatException.
            if (string2.equals("")) {
                apnData.mPort = -1;
            } else {
                apnData.mPort = Integer.parseInt(string2);
            }
            string = object.getString("mmsProxy");
            if (string == null) {
                string = "";
            }
            apnData.mMmsProxy = string;
            // Unlike proxyPort, mmsPort stays a string and is not parsed.
            string = object.getString("mmsPort");
            if (string == null) {
                string = "";
            }
            apnData.mMmsPort = string;
            string = object.getString("mmsSrv");
            if (string == null) {
                string = "";
            }
            apnData.mMmsServer = string;
            string = object.getString("mcc");
            if (string == null) {
                string = "";
            }
            apnData.mMcc = string;
            string = object.getString("mnc");
            if (string == null) {
                string = "";
            }
            apnData.mMnc = string;
            // A profile without a fixed flag counts as fixed.
            if (object.contains("fixed")) {
                apnData.mIsFixed = object.getBoolean("fixed");
            } else {
                apnData.mIsFixed = true;
            }
        }
        return apnData;
    }
}
