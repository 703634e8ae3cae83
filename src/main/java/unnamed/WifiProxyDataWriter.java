/*
 * Writes a proxy's host and port under the Host and Port keys that WifiProxyDataReader reads.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.wifi.WifiNetworkProxyData;

public final class WifiProxyDataWriter implements DtoMapper<WifiNetworkProxyData> {
    private static final WifiProxyDataWriter INSTANCE = new WifiProxyDataWriter();

    WifiProxyDataWriter() {

    }

    public static WifiProxyDataWriter getInstance() {
        return INSTANCE;
    }

    @Override
    public DataTransferObject convert(MutableDataTransferObject dto,
                                      WifiNetworkProxyData data)
            throws DataTransferObjectException {

        // Nothing is checked here, so an empty host or a port of 0 is written but then refused
        // when read back.
        dto.setString("Host", data.getHost());
        dto.setInt("Port", data.getPort());

        return dto;
    }
}
