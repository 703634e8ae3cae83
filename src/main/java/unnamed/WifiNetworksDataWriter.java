/*
 * Writes a WifiNetworksData as a ConfiguredWifiNetworks array with one child object per network in
 * list order, each filled by the network's own writeToDto. The array and child objects are created
 * from the same parent dto that receives them.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferArray;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.wifi.WifiNetworksData;

public final class WifiNetworksDataWriter implements DtoMapper<WifiNetworksData> {
    private static final WifiNetworksDataWriter INSTANCE = new WifiNetworksDataWriter();

    private WifiNetworksDataWriter() {
    }

    public static WifiNetworksDataWriter getInstance() {
        return INSTANCE;
    }

    public static MutableDataTransferObject writeNetworks(MutableDataTransferObject mutableDataTransferObject, WifiNetworksData wifiNetworksData) throws DataTransferObjectException {
        // The array is sized to the list and slot i gets network i, so WifiNetworksDataReader
        // rebuilds the same order.
        MutableDataTransferArray array = mutableDataTransferObject.newArray(wifiNetworksData.mNetworks.size());
        for (int i = 0; i < wifiNetworksData.mNetworks.size(); i++) {
            array.setObject(i, wifiNetworksData.mNetworks.get(i).writeToDto(mutableDataTransferObject.newObject()));
        }
        // Set even when the list is empty, so the reader then finds an empty array.
        mutableDataTransferObject.setArray("ConfiguredWifiNetworks", array);
        return mutableDataTransferObject;
    }

    @Override
    public DataTransferObject convert(MutableDataTransferObject dto,
                                    WifiNetworksData hashable) throws DataTransferObjectException {
        return writeNetworks(dto, hashable);
    }
}
