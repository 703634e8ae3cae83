/*
 * Models a WPA-PSK network whose extra state is the pre-shared key. same accepts the key "*" on
 * either side as matching any key, while equals also requires the keys to be exactly equal, and
 * hashCode uses the exact key, consistent with equals. The key is appended to the hash input after
 * the base items and given to the security helper as the PSK secret. DTO reading and writing go
 * through static reader and writer instances.
 */
package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.HashInputBuilder;
import com.dorrarex.components.wifi.WifiNetworkType;
import app.dto.DtoDeserializer;
import wificonfig.NetworkConfigFactory;
import wifi.WifiContext;
import performance.logging.WifiSecurityHelper;

public final class WpaPskNetworkData extends WifiNetworkData {
    private static final long serialVersionUID = 5855020937188830154L;
    public String mPreSharedKey;

    private WpaPskNetworkData() {
    }

    /**
     * Ignores the marker; the key stays null and the base defaults apply.
     */
    public WpaPskNetworkData(WpaPskNetworkMarker wpaPskNetworkMarker) {
        this();
    }

    public static DtoDeserializer getReader() {
        return NetworkDataReader.pskReader;
    }

    public WpaPskNetworkData(String ssid, boolean hidden, boolean setAsActive, WifiNetworkProxyData wifiNetworkProxyData, String preSharedKey) {
        super(ssid, hidden, WifiNetworkType.WpaPsk, setAsActive, wifiNetworkProxyData);
        this.mPreSharedKey = preSharedKey;
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public boolean equals(Object obj) {
        // super.equals runs the overridden same, and the exact comparison then narrows a wildcard
        // match: keys "*" and "abc" are same but not equal. The cast holds because same has
        // already matched the exact class.
        return super.equals(obj) && this.mPreSharedKey.equals(((WpaPskNetworkData) obj).mPreSharedKey);
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public void fillSerializerList(HashInputBuilder hashInputBuilder) {
        // The key is the only item added after the base fields.
        hashInputBuilder.add(this.mPreSharedKey);
    }

    public String getPreSharedKey() {
        return this.mPreSharedKey;
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public int hashCode() {
        // Base hash times 31 plus the exact key's hash, in step with the exact-key test in equals.
        return this.mPreSharedKey.hashCode() + (super.hashCode() * 31);
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public boolean same(WifiNetworkData wifiNetworkData) {
        boolean same = super.same(wifiNetworkData);
        if (same) {
            // "*" on either side matches any key
            String otherKey = ((WpaPskNetworkData) wifiNetworkData).mPreSharedKey;
            return this.mPreSharedKey.equals(otherKey) || "*".equals(this.mPreSharedKey) || "*".equals(otherKey);
        }
        return same;
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public WifiContext toWifiConfiguration() {
        NetworkConfigFactory wifiConfigurationUtils = getWifiConfigurationUtils();
        WifiNetworkType wifiNetworkType = WifiNetworkType.WpaPsk;
        String ssid = getSsid();
        boolean isHidden = isHidden();
        boolean shouldHaveMaxPriority = shouldHaveMaxPriority();
        String preSharedKey = getPreSharedKey();
        // The key is passed as the secret together with the proxy configuration.
        return ((WifiSecurityHelper) wifiConfigurationUtils).createNetworkConfig(wifiNetworkType, ssid, isHidden, shouldHaveMaxPriority, preSharedKey, getProxyData().getProxyConfiguration());
    }

    @Override
    public DataTransferObject writeToDto(MutableDataTransferObject mutableDataTransferObject) throws DataTransferObjectException {
        NetworkDataWriter.pskWriter.write(mutableDataTransferObject, this);
        return mutableDataTransferObject;
    }
}
