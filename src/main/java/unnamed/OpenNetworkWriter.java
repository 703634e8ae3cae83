/*
 * Singleton writer for open Wi-Fi networks whose writeFields adds nothing to the output.
 */
package unnamed;

import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;

public final class OpenNetworkWriter extends WifiNetworkDataWriter {
    private static final OpenNetworkWriter INSTANCE = new OpenNetworkWriter();

    private OpenNetworkWriter() {
    }

    public static OpenNetworkWriter getInstance() {
        return INSTANCE;
    }

    @Override
    protected final void writeFields(MutableDataTransferObject mutableDataTransferObject, WifiNetworkData wifiNetworkData) {
    }
}
