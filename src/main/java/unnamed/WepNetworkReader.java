/*
 * Singleton reader for WEP Wi-Fi networks. It hands an empty WepWifiNetworkData to the
 * WifiNetworkDataReader base and fills its password from the Password field of the data transfer
 * object.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.evvania.libadminkit.settings.wifi.WepWifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;

public final class WepNetworkReader extends WifiNetworkDataReader {
    private static final WepNetworkReader INSTANCE = new WepNetworkReader();

    private WepNetworkReader() {
    }

    public static DtoReader<WepWifiNetworkData> getInstance() {
        return INSTANCE;
    }

    @Override
    protected final void readFields(WifiNetworkData wifiNetworkData, DataTransferObject dataTransferObject) throws DataTransferObjectException {
        ((WepWifiNetworkData) wifiNetworkData).mPassword = dataTransferObject.getString("Password");
        // An entry without a Password is rejected with DataTransferObjectException instead of
        // being read with a null password; an empty string is accepted.
        if (((WepWifiNetworkData) wifiNetworkData).mPassword == null) {
            throw new DataTransferObjectException("Password must not be null for WEP!");
        }
    }

    @Override
    protected final WifiNetworkData createData() {
        return new WepWifiNetworkData(null);
    }
}
