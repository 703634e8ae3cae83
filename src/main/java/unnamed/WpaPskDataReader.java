/*
 * Reads the WPA-PSK pre-shared key after WifiNetworkDataReader has set the shared network fields.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.evvania.libadminkit.settings.wifi.WpaPskNetworkData;

public final class WpaPskDataReader extends WifiNetworkDataReader<WpaPskNetworkData> {
    private static final WpaPskDataReader INSTANCE = new WpaPskDataReader();

    private WpaPskDataReader() {
    }

    public static DtoReader<WpaPskNetworkData> getReader() {
        return INSTANCE;
    }

    @Override
    protected WpaPskNetworkData createData() {
        return new WpaPskNetworkData(null);
    }

    @Override
    protected void readFields(WpaPskNetworkData data, DataTransferObject transferObject) throws DataTransferObjectException {
        // Stored under the Password key, the same key WpaPskDataWriter writes; null is refused,
        // but an empty string passes.
        data.mPreSharedKey = transferObject.getString("Password");
        if (data.mPreSharedKey == null) {
            throw new DataTransferObjectException("Pre shared key must not be null for WPA-PSK!");
        }
    }
}
