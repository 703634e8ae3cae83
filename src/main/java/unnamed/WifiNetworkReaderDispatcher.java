/*
 * Picks the reader for one serialized Wi-Fi network by its SecurityType string and lets that
 * reader deserialize the whole object. Open, WEP and WPA-PSK networks are read, while WPA-EAP-TLS
 * is refused with a DataTransferObjectException. The single INSTANCE serves all callers.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.evvania.libadminkit.settings.wifi.OpenNetworkData;
import com.evvania.libadminkit.settings.wifi.WepWifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WpaPskNetworkData;

public final class WifiNetworkReaderDispatcher implements DtoReader<WifiNetworkData> {
    static final WifiNetworkReaderDispatcher INSTANCE = new WifiNetworkReaderDispatcher();

    private WifiNetworkReaderDispatcher() {
    }

    private static WifiNetworkData readNetwork(DataTransferObject transferObject) throws DataTransferObjectException {
        final String securityTypeName = transferObject.getString("SecurityType");
        // A missing SecurityType is rejected before the name is converted.
        if (securityTypeName == null) {
            throw new DataTransferObjectException("Wifi security type should not be null!");
        }

        app.dto.DtoDeserializer reader;
        try {
            // An unrecognised name raises WifiConfigurationException, which the catch below
            // rewraps; exceptions thrown inside the switch are not caught there and leave as
            // thrown.
            final WifiNetworkType securityType = WifiNetworkType.fromName(securityTypeName);

            switch (securityType) {
                case Open:
                    reader = OpenNetworkData.getReader();
                    break;
                case Wep:
                    reader = WepWifiNetworkData.getReader();
                    break;
                case WpaPsk:
                    reader = WpaPskNetworkData.getReader();
                    break;
                case WpaEapTls:
                    throw new DataTransferObjectException("WpaEapTls is tempopary unsupported: It removed from requirments and we can't test it.");

                default:
                    // Any other enum value leaves as an unchecked IllegalArgumentException, not a
                    // DataTransferObjectException.
                    throw new IllegalArgumentException("Wifi security type " + securityType + " is not supported!");
            }

        } catch (WifiConfigurationException e) {
            throw new DataTransferObjectException(e);
        }

        // The chosen reader starts from the same object, so it parses SecurityType a second time.
        return (WifiNetworkData) reader.deserialize(transferObject);
    }

    @Override
    public WifiNetworkData read(DataTransferObject transferObject) throws DataTransferObjectException {
        return readNetwork(transferObject);
    }
}
