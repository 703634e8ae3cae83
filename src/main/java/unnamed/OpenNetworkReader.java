/*
 * Singleton reader for open Wi-Fi networks. It hands an empty OpenNetworkData to the
 * WifiNetworkDataReader base and reads no extra fields.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.evvania.libadminkit.settings.wifi.OpenNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;

public final class OpenNetworkReader extends WifiNetworkDataReader {
    private static final OpenNetworkReader INSTANCE = new OpenNetworkReader();

    private OpenNetworkReader() {
    }

    public static DtoReader<OpenNetworkData> getInstance() {
        return INSTANCE;
    }

    @Override
    protected final void readFields(WifiNetworkData wifiNetworkData, DataTransferObject dataTransferObject) {
    }

    @Override
    protected final WifiNetworkData createData() {
        return new OpenNetworkData(null);
    }
}
