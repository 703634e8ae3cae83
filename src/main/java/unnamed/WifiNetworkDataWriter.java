/*
 * Base for writers of a single Wi-Fi network: convert delegates to writeNetwork, which writes the
 * SSID, the security type name and an optional proxy, then the subclass's type-specific keys
 * through writeFields. The keys match those WifiNetworkDataReader reads.
 */
package unnamed;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.settings.wifi.WifiNetworkData;
import com.evvania.libadminkit.settings.wifi.WifiNetworkProxyData;

public abstract class WifiNetworkDataWriter<T extends WifiNetworkData> implements DtoMapper<T> {

    protected abstract void writeFields(MutableDataTransferObject dto, T data) throws DataTransferObjectException;

    /**
     * Accepts any WifiNetworkData, but the cast to T before writeFields is unchecked: a data
     * object of another subtype fails with ClassCastException only when the subclass's writeFields
     * is entered.
     */
    public final MutableDataTransferObject writeNetwork(MutableDataTransferObject dto,
                                                        WifiNetworkData data)
            throws DataTransferObjectException {

        dto.setString("SSID", data.getSsid());
        dto.setString("SecurityType", data.getSecurityType().getName());

        // A Proxy child is written only for non-empty proxy data, so readers otherwise find no
        // Proxy key.
        if (!data.getProxyData().isEmpty()) {
            dto.setObject("Proxy", WifiNetworkProxyData.getWriter().serialize(dto.newObject(), data.getProxyData()));
        }

        //noinspection unchecked
        writeFields(dto, (T) data);

        return dto;
    }

    protected WifiNetworkDataWriter() {

    }

    @Override
    public final DataTransferObject convert(MutableDataTransferObject dto,
                                            T hashable)
            throws DataTransferObjectException {
        return writeNetwork(dto, hashable);
    }
}
