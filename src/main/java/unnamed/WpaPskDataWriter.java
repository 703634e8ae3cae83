/*
 * Writes a WPA-PSK network's pre-shared key under the Password key, after WifiNetworkDataWriter
 * has written the shared fields.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.wifi.WpaPskNetworkData;

public final class WpaPskDataWriter extends WifiNetworkDataWriter<WpaPskNetworkData> {
    private static final WpaPskDataWriter INSTANCE = new WpaPskDataWriter();

    private WpaPskDataWriter() {

    }

    public static WpaPskDataWriter getWriter() {
        return INSTANCE;
    }

    @Override
    protected void writeFields(MutableDataTransferObject dto, WpaPskNetworkData data) throws DataTransferObjectException {
        // WpaPskDataReader reads this key back and refuses a null value.
        dto.setString("Password", data.getPreSharedKey());
    }
}
