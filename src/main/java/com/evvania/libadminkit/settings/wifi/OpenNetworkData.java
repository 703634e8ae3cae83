/*
 * Models an open Wi-Fi network, one with no secret, on top of the shared base network record. It
 * adds no fields, so its equality, hash code and hash input are exactly the base ones. It becomes
 * a platform configuration by asking the security helper for an Open config with a null secret.
 * DTO reading and writing go through static reader and writer instances.
 */
package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.HashInputBuilder;
import com.dorrarex.components.wifi.WifiNetworkType;
import app.dto.DtoDeserializer;
import wifi.WifiContext;
import performance.logging.WifiSecurityHelper;

public final class OpenNetworkData extends WifiNetworkData {

    private static final long serialVersionUID = 9221126453810176295L;

    /**
     * Ignores the marker and delegates to the private blank constructor, leaving the base
     * defaults: empty proxy data, null SSID and security type, false flags.
     */
    public OpenNetworkData(OpenNetworkMarker openNetworkMarker) {
        this();
    }

    private OpenNetworkData() {
    }

    public static DtoDeserializer getReader() {
        return NetworkDataReader.openReader;
    }

    public OpenNetworkData(String ssid, boolean hidden, boolean setAsActive, WifiNetworkProxyData wifiNetworkProxyData) {
        super(ssid, hidden, WifiNetworkType.Open, setAsActive, wifiNetworkProxyData);
    }

    /**
     * Open networks add nothing to the hash input beyond the base fields.
     */
    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public void fillSerializerList(HashInputBuilder hashInputBuilder) {
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public WifiContext toWifiConfiguration() {
        // A null secret is passed because an open network has none; the priority flag comes from
        // shouldHaveMaxPriority.
        return ((WifiSecurityHelper) getWifiConfigurationUtils()).createNetworkConfig(WifiNetworkType.Open, getSsid(), isHidden(), shouldHaveMaxPriority(), null, getProxyData().getProxyConfiguration());
    }

    @Override
    public DataTransferObject writeToDto(MutableDataTransferObject mutableDataTransferObject) throws DataTransferObjectException {
        // The passed-in DTO is filled in place and returned, not copied.
        NetworkDataWriter.openWriter.write(mutableDataTransferObject, this);
        return mutableDataTransferObject;
    }
}
