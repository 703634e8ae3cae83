/*
 * Reads proxy settings from a DTO's Host and Port keys and builds a WifiNetworkProxyData from
 * them, refusing values that fail the checks below.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.utils.StringUtils;
import com.evvania.wifi.proxy.WifiProxyConfigurationImpl;
import com.evvania.libadminkit.settings.wifi.WifiNetworkProxyData;

public final class WifiProxyDataReader implements DtoReader<WifiNetworkProxyData> {
    private static final WifiProxyDataReader INSTANCE = new WifiProxyDataReader();

    WifiProxyDataReader() {

    }

    public static WifiProxyDataReader getInstance() {
        return INSTANCE;
    }

    @Override
    public WifiNetworkProxyData read(DataTransferObject dto) throws DataTransferObjectException {
        String host = dto.getString("Host");
        // Null and empty hosts both fail this check.
        if (StringUtils.isEmpty(host)) {
            throw new DataTransferObjectException("Proxy host must be set properly!");
        }

        int port = dto.getInt("Port");
        // Only zero is rejected; any other int, including a negative one, is passed on as read.
        if (port == 0) {
            throw new DataTransferObjectException("Proxy port must be set properly!");
        }

        return new WifiNetworkProxyData(new WifiProxyConfigurationImpl(host, port, null));
    }
}
