/*
 * Writes an ExchangeData as a nested JSON-backed object under a subclass-supplied key, using the
 * same key names that AbstractExchangeProfileReader reads back.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.JsonDataTransferObject;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.exchange.ExchangeData;

public abstract class AbstractExchangeProfileWriter implements DtoMapper<ExchangeData> {
    /**
     * Key under which convert stores the nested profile object.
     */
    protected abstract String getProfileKey();

    AbstractExchangeProfileWriter() {
    }

    @Override
    public final DataTransferObject convert(MutableDataTransferObject mutableDataTransferObject, ExchangeData exchangeData) throws DataTransferObjectException {
        // All nine keys are always written, fixed included, so a later read finds an explicit
        // fixed value instead of defaulting to true.
        JsonDataTransferObject newEmpty = JsonDataTransferObject.newEmpty();
        newEmpty.setString("srvAddress", exchangeData.mServerAddress);
        newEmpty.setBoolean("ssl", exchangeData.mIsUsedSSL);
        newEmpty.setBoolean("checkCert", exchangeData.mIsCertificateChecked);
        newEmpty.setInt("interval", exchangeData.mSyncInterval.getValue());
        newEmpty.setString("domain", exchangeData.mDomain);
        newEmpty.setString("email", exchangeData.mEmail);
        newEmpty.setString("username", exchangeData.mUsername);
        newEmpty.setString("password", exchangeData.mPassword);
        newEmpty.setBoolean("fixed", exchangeData.isFixed());
        // The caller's object receives the profile and is itself returned.
        mutableDataTransferObject.setObject(getProfileKey(), newEmpty);
        return mutableDataTransferObject;
    }
}
