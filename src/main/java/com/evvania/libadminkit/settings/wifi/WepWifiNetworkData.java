/*
 * Models a WEP network whose extra state is a password string, layered on the base record. The
 * password joins the base fields in same, in hashCode, and in the hash input after the base items.
 * toWifiConfiguration hands it to the security helper as the WEP secret. DTO reading and writing
 * go through static reader and writer instances.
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

public final class WepWifiNetworkData extends WifiNetworkData {
    private static final long serialVersionUID = 6549800583796512368L;
    public String mPassword;

    private WepWifiNetworkData() {
    }

    /**
     * Ignores the marker; the password stays null and the base defaults apply.
     */
    public WepWifiNetworkData(WepNetworkMarker wepNetworkMarker) {
        this();
    }

    public static DtoDeserializer getReader() {
        return NetworkDataReader.wepReader;
    }

    public WepWifiNetworkData(String ssid, boolean hidden, boolean setAsActive, WifiNetworkProxyData wifiNetworkProxyData, String password) {
        super(ssid, hidden, WifiNetworkType.Wep, setAsActive, wifiNetworkProxyData);
        this.mPassword = password;
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The instanceof test admits only this final type; the field comparison itself happens in
        // same.
        return (obj instanceof WepWifiNetworkData) && same((WepWifiNetworkData) obj);
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public void fillSerializerList(HashInputBuilder hashInputBuilder) {
        // Appended after the items serializeForHash adds for the base fields, so the password is
        // the last item.
        hashInputBuilder.add(this.mPassword);
    }

    public String getPassword() {
        return this.mPassword;
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public int hashCode() {
        // Computed as base hash times 31 plus the password hash, covering the same fields same
        // compares; e.g. base 2 and password hash 5 give 67.
        return this.mPassword.hashCode() + (super.hashCode() * 31);
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public boolean same(WifiNetworkData wifiNetworkData) {
        boolean same = super.same(wifiNetworkData);
        // A true super.same means identical runtime classes, so this cast cannot fail; a false
        // result is returned unchanged.
        return same ? this.mPassword.equals(((WepWifiNetworkData) wifiNetworkData).mPassword) : same;
    }

    @Override // com.evvania.libadminkit.settings.wifi.WifiNetworkData
    public WifiContext toWifiConfiguration() {
        // The password is passed as the WEP secret together with the proxy configuration.
        return ((WifiSecurityHelper) getWifiConfigurationUtils()).createNetworkConfig(WifiNetworkType.Wep, getSsid(), isHidden(), shouldHaveMaxPriority(), getPassword(), getProxyData().getProxyConfiguration());
    }

    @Override
    public DataTransferObject writeToDto(MutableDataTransferObject mutableDataTransferObject) throws DataTransferObjectException {
        NetworkDataWriter.wepWriter.write(mutableDataTransferObject, this);
        return mutableDataTransferObject;
    }
}
