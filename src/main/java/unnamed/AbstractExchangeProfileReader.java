/*
 * Reads one account profile from a nested object of a data transfer object into a new
 * ExchangeData, and leaves the lookup key to subclasses through getProfileKey. read is final, so
 * subclasses differ only in the key they return. A missing profile gives an unfixed ExchangeData.
 * A profile without a server address gives an empty address marked fixed. Otherwise every field is
 * copied, with null strings turned into empty ones.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.mdm.aidl.exchange.ExchangeSyncInterval;
import com.evvania.libadminkit.settings.exchange.ExchangeData;

public abstract class AbstractExchangeProfileReader implements DtoReader<ExchangeData> {
    /**
     * Key of the nested profile object inside the object passed to read.
     */
    protected abstract String getProfileKey();

    AbstractExchangeProfileReader() {
    }

    @Override
    public final ExchangeData read(DataTransferObject dataTransferObject) throws DataTransferObjectException {
        ExchangeData exchangeData = new ExchangeData();
        String profileKey = getProfileKey();
        // Without the key, only mIsFixed is set, to false; every other field keeps whatever value
        // the ExchangeData constructor gave it.
        if (!dataTransferObject.contains(profileKey)) {
            exchangeData.mIsFixed = false;
        } else {
            DataTransferObject object = dataTransferObject.getObject(profileKey);
            exchangeData.mServerAddress = object.getString("srvAddress");
            // A null server address stops reading here: the address becomes empty and the profile
            // counts as fixed, and ssl, interval and credentials are not read.
            if (exchangeData.mServerAddress == null) {
                exchangeData.mServerAddress = "";
                exchangeData.mIsFixed = true;
            } else {
                exchangeData.mIsUsedSSL = object.getBoolean("ssl");
                exchangeData.mIsCertificateChecked = object.getBoolean("checkCert");
                int i = object.getInt("interval");
                // 0 takes the class default and 20 maps straight to FourHours; any other value,
                // such as 5, goes through ExchangeSyncInterval.forValue(5).
                if (i == 0) {
                    exchangeData.mSyncInterval = ExchangeData.defaultSyncInterval;
                } else if (i == 20) {
                    exchangeData.mSyncInterval = ExchangeSyncInterval.FourHours;
                } else {
                    exchangeData.mSyncInterval = ExchangeSyncInterval.forValue(i);
                }
                String string = object.getString("domain");
                if (string == null) {
                    string = "";
                }
                exchangeData.mDomain = string;
                string = object.getString("email");
                if (string == null) {
                    string = "";
                }
                exchangeData.mEmail = string;
                string = object.getString("username");
                if (string == null) {
                    string = "";
                }
                exchangeData.mUsername = string;
                // profileKey is reused to hold the password, since the key is no longer needed
                // once the nested object has been fetched.
                profileKey = object.getString("password");
                if (profileKey == null) {
                    profileKey = "";
                }
                exchangeData.mPassword = profileKey;
                // A profile without a fixed flag counts as fixed.
                if (object.contains("fixed")) {
                    exchangeData.mIsFixed = object.getBoolean("fixed");
                } else {
                    exchangeData.mIsFixed = true;
                }
            }
        }
        return exchangeData;
    }
}
