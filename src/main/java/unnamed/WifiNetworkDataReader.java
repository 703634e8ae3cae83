/*
 * Base for readers of a single Wi-Fi network: read delegates to readNetwork, which fills the
 * fields common to all network kinds and then calls the subclass's readFields for the
 * type-specific ones. Subclasses supply the empty instance through createData.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworkProxyData;

public abstract class WifiNetworkDataReader<T extends WifiNetworkData> implements DtoReader<T> {

    protected abstract T createData();

    protected abstract void readFields(T receiver, DataTransferObject transferObject)
            throws DataTransferObjectException;

    private T readNetwork(DataTransferObject transferObject) throws DataTransferObjectException {

        final T data = createData();
        data.mSsid = transferObject.getString("SSID");
        try {
            // An unknown name is rewrapped as DataTransferObjectException, the only checked
            // exception read declares.
            data.mSecurityType = WifiNetworkType.fromName(transferObject.getString("SecurityType"));
        } catch (WifiConfigurationException e) {
            throw new DataTransferObjectException(e);
        }

        final DataTransferObject proxyTransferObject = transferObject.getObject("Proxy");
        // Proxy is optional; without it mProxyData keeps whatever createData set.
        if (proxyTransferObject != null) {
            data.mProxyData = (WifiNetworkProxyData) WifiNetworkProxyData.getReader().deserialize(proxyTransferObject);
        }

        // Called last, so subclass code can already see the SSID, security type and proxy on
        // receiver.
        readFields(data, transferObject);
        return data;
    }

    protected WifiNetworkDataReader() {
    }

    @Override
    public final T read(DataTransferObject transferObject) throws DataTransferObjectException {
        return readNetwork(transferObject);
    }
}
