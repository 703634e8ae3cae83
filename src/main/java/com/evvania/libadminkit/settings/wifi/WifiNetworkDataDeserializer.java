package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworkType;

import app.dto.DtoDeserializer;

/**
 * Reads one Wi-Fi network of a given security type: the fields every network has (SSID, security
 * type, optional proxy) are read here, then {@link #readInto} reads the type's own fields into the
 * object {@link #createNetwork} made.
 */
public abstract class WifiNetworkDataDeserializer implements DtoDeserializer {

    public abstract WifiNetworkData createNetwork();

    public abstract void readInto(WifiNetworkData data, DataTransferObject dto)
            throws DataTransferObjectException;

    @Override
    public final Object deserialize(DataTransferObject dto) throws DataTransferObjectException {
        WifiNetworkData data = createNetwork();
        data.mSsid = dto.getString("SSID");
        try {
            data.mSecurityType = WifiNetworkType.fromName(dto.getString("SecurityType"));
        } catch (WifiConfigurationException e) {
            throw new DataTransferObjectException(e);
        }
        DataTransferObject proxy = dto.getObject("Proxy");
        if (proxy != null) {
            data.mProxyData = (WifiNetworkProxyData) WifiNetworkProxyData.getReader().deserialize(proxy);
        }
        readInto(data, dto);
        return data;
    }
}
