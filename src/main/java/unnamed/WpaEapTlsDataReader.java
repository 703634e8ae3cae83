/*
 * Reads the EAP-TLS part of a serialized network after WifiNetworkDataReader has set the shared
 * fields: Password is required, while the two certificate names and the anonymous identity may be
 * absent. WifiNetworkReaderDispatcher refuses this type, so this reader is reached only through
 * getReader.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.evvania.libadminkit.settings.wifi.WpaEapTlsNetworkData;

public final class WpaEapTlsDataReader extends WifiNetworkDataReader<WpaEapTlsNetworkData> {
    private static final WpaEapTlsDataReader INSTANCE = new WpaEapTlsDataReader();

    private WpaEapTlsDataReader() {

    }

    public static DtoReader<WpaEapTlsNetworkData> getReader() {
        return INSTANCE;
    }

    @Override
    protected WpaEapTlsNetworkData createData() {
        return new WpaEapTlsNetworkData(null);
    }

    @Override
    protected void readFields(WpaEapTlsNetworkData data, DataTransferObject transferObject) throws DataTransferObjectException {
        data.mPassword = transferObject.getString("Password");
        if (data.mPassword == null) {
            throw new DataTransferObjectException("Password must not be null for WPA-PSK-TLS!");
        }

        data.mCaCertificateName = transferObject.getString("CaCertificate");
        // The UserCertificate key fills the client certificate name.
        data.mClientCertificateName = transferObject.getString("UserCertificate");
        data.mAnonymousIdentity = transferObject.getString("AnonymousIdentity");
    }
}
