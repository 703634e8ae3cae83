package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferArray;
import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.dorrarex.components.wifi.WifiNetworkType;

import java.util.ArrayList;
import java.util.Collection;

import dto.DtoDeserializer;

/**
 * Reads the Wi-Fi networks of a policy: the "ConfiguredWifiNetworks" array, each entry by the
 * reader of its "SecurityType". Entries of a type that has no reader are left out.
 */
public final class WifiNetworksReaders {
    public static final DtoDeserializer networksReader = WifiNetworksReaders::readNetworks;

    private WifiNetworksReaders() {
    }

    static WifiNetworksData readNetworks(DataTransferObject source) throws DataTransferObjectException {
        WifiNetworksData data = WifiNetworksData.newEmpty();
        DataTransferArray array = source.getArray("ConfiguredWifiNetworks");
        if (array == null) {
            return data;
        }
        Collection<WifiNetworkData> networks = new ArrayList<>(array.size());
        for (int i = 0; i < array.size(); i++) {
            DataTransferObject network = array.getObject(i);
            WifiNetworkDataDeserializer reader = readerFor(network.getString("SecurityType"));
            if (reader != null) {
                networks.add((WifiNetworkData) reader.deserialize(network));
            }
        }
        data.addNetworks(networks);
        return data;
    }

    static WifiNetworkDataDeserializer readerFor(String securityType) throws DataTransferObjectException {
        WifiNetworkType type;
        try {
            type = WifiNetworkType.fromName(securityType);
        } catch (WifiConfigurationException e) {
            throw new DataTransferObjectException(e);
        }
        switch (type) {
            case Open:
                return NetworkDataReader.openReader;
            case Wep:
                return NetworkDataReader.wepReader;
            case WpaPsk:
                return NetworkDataReader.pskReader;
            case WpaEapTls:
                return NetworkDataReader.tlsReader;
            case WpaEapPeap:
                return NetworkDataReader.peapReader;
            case WpaEapTtls:
                return NetworkDataReader.ttlsReader;
            default:
                return null;
        }
    }
}
