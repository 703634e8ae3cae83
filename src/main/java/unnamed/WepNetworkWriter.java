/*
 * Singleton writer for WEP Wi-Fi networks that adds the Password field to the output, the
 * counterpart of WepNetworkReader.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.wifi.WepWifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;

public final class WepNetworkWriter extends WifiNetworkDataWriter {
    private static final WepNetworkWriter INSTANCE = new WepNetworkWriter();

    private WepNetworkWriter() {
    }

    public static WepNetworkWriter getInstance() {
        return INSTANCE;
    }

    @Override
    protected final void writeFields(MutableDataTransferObject mutableDataTransferObject, WifiNetworkData wifiNetworkData) throws DataTransferObjectException {
        // The value comes through getPassword, while WepNetworkReader sets mPassword directly.
        mutableDataTransferObject.setString("Password", ((WepWifiNetworkData) wifiNetworkData).getPassword());
    }
}
