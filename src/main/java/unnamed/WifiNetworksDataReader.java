/*
 * Reads the configured Wi-Fi networks from the ConfiguredWifiNetworks array, passing each element
 * to WifiNetworkReaderDispatcher and adding the results in array order.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

public final class WifiNetworksDataReader implements DtoReader<WifiNetworksData> {
    private static final WifiNetworksDataReader INSTANCE = new WifiNetworksDataReader();

    private WifiNetworksDataReader() {

    }

    public static DtoReader getInstance() {
        return INSTANCE;
    }

    @Override
    public WifiNetworksData read(DataTransferObject dto) throws DataTransferObjectException {
        final WifiNetworksData networksData = WifiNetworksData.newEmpty();

        DataTransferArray array = dto.getArray("ConfiguredWifiNetworks");
        // A missing array yields an empty WifiNetworksData, not an error.
        if (array != null) {
            final DtoReader<? extends WifiNetworkData> networkDataReader = WifiNetworkReaderDispatcher.INSTANCE;

            for (int i = 0, size = array.size(); i < size; i++) {
                final DataTransferObject transferObject = array.getObject(i);
                // An exception from any element stops the loop, and the whole read fails without a
                // partial list.
                networksData.mNetworks.add(networkDataReader.read(transferObject));
            }
        }

        return networksData;
    }
}
