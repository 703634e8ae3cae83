package com.evvania.libadminkit.settings.wifi;

import android.net.wifi.WifiConfiguration;

import com.google.common.base.Predicates;
import com.google.common.collect.Collections2;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.dorrarex.components.reflection.ReflectionException;
import com.dorrarex.components.wifi.WifiConfigurationException;
import com.evvania.kmsshared.KMSLog;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import unnamed.AppUtils;
import unnamed.DtoReader;
import unnamed.Hashable;
import unnamed.HashBuffer;
import unnamed.ProxyAccessor;
import unnamed.Reflector;
import unnamed.WifiConfigurationConverter;
import unnamed.WifiNetworksChanges;
import unnamed.WifiNetworksDataReader;
import unnamed.WifiNetworksDataWriter;

/**
 * Holds wifi settings
 */
public final class WifiNetworksData implements Serializable, Hashable {

    /**
     * The order matters: same() compares by position, and the hash bytes keep this order.
     */
    public final List<WifiNetworkData> mNetworks;

    /**
     * Shared by all instances. Guava's transform() and filter() are lazy views, so the conversion
     * runs only when addAll() copies the elements.
     */
    private static WifiConfigurationConverter networkConverter = new WifiConfigurationConverter();

    private WifiNetworksData() {
        mNetworks = new ArrayList<>();
    }

    public static WifiNetworksData newEmpty() {
        return new WifiNetworksData();
    }


    /**
     * This is a read-only live view. Later additions show through it.
     */
    public final List<WifiNetworkData> getNetworks() {
        return Collections.unmodifiableList(mNetworks);
    }

    public final void addNetworks(List<WifiConfiguration> configurations) {

        Collection<WifiNetworkData> networkDataCollection = Collections2.transform(
                configurations,
                networkConverter
        );

        // Configurations that the converter maps to null are dropped instead of stored.
        mNetworks.addAll(
                Collections2.filter(
                        networkDataCollection,
                        Predicates.notNull()
                )
        );
    }

    /**
     * Added as given. Null entries are not filtered here, unlike the WifiConfiguration overload.
     */
    public final void addNetworks(Collection<WifiNetworkData> collection) {
        mNetworks.addAll(collection);
    }

    /**
     * Returns password class field by reflection, so far
     */
    @SuppressWarnings("all")
    public static String readPassword(WifiConfiguration wifiConfiguration) {
        // Reads the "password" field of the configuration and then its "value" field. Any
        // ReflectionException is logged and yields null.
        String preSharedKey = null;
        try {
            preSharedKey = (String) Reflector
                    .wrap((Object) Reflector.wrap(wifiConfiguration).getFieldValue("password"))
                    .getFieldValue("value");
        } catch (ReflectionException e) {
            KMSLog.logException(e);
        }
        return preSharedKey;
    }

    public static WifiNetworkProxyData readProxyData(WifiConfiguration wifiConfiguration, ProxyAccessor proxyAccessor) {
        WifiNetworkProxyData proxyData = null;
        try {
            proxyData = new WifiNetworkProxyData(proxyAccessor.getProxy(wifiConfiguration));
        } catch (WifiConfigurationException e) {
            KMSLog.logException(e);
        }
        // Never returns null. A WifiConfigurationException falls back to empty proxy data.
        return proxyData == null ? WifiNetworkProxyData.newEmpty() : proxyData;
    }

    /**
     * Writes this class fields to corresponding DTO class field. Throws an exception if it is
     * impossible to write some field to the DTO instance.
     *
     * @param dto - the dto instance to operate with.
     * @throws DataTransferObjectException - if it is impossible to write some field
     */
    public final <T extends MutableDataTransferObject> T writeToDto(T dto) throws DataTransferObjectException {
        WifiNetworksDataWriter.getInstance();
        WifiNetworksDataWriter.writeNetworks(dto, this);
        return dto;
    }

    /**
     * Reads this class instance from corresponding DTO class field. Throws an exception if it is
     * impossible to read some field from the DTO instance.
     */
    public static DtoReader<WifiNetworksData> getReader() {
        return WifiNetworksDataReader.getInstance();
    }

    /**
     * The comparison is position by position, so [A, B] and [B, A] are not the same, even with
     * identical networks.
     */
    public final boolean same(WifiNetworksData otherAnyWifiNetworksData) {
        boolean result = false;

        if (this == otherAnyWifiNetworksData) {
            result = true;
        } else if ((otherAnyWifiNetworksData != null) && getClass().equals(otherAnyWifiNetworksData.getClass())) {
            if (mNetworks.size() == otherAnyWifiNetworksData.mNetworks.size()) {
                int index = 0;
                while (index < mNetworks.size()) {
                    if (!mNetworks.get(index)
                            .same(otherAnyWifiNetworksData.mNetworks.get(index))) {
                        break;
                    }
                    index++;
                }
                // The index reaches the size only if no pair failed and broke the loop early.
                result = index == mNetworks.size();
            }
        }

        return result;
    }

    @Override
    public final byte[] serializeForHash() throws IOException {
        HashBuffer buf = new HashBuffer();

        // Null entries are skipped, and the rest keep their list order.
        for (final WifiNetworkData item : mNetworks) {
            if (item != null) {
                buf.list.add(item);
            }
        }

        return AppUtils.serialize(Collections.unmodifiableList(buf.list));
    }


    /**
     * Returns new and changed networks, and networks of the specified WifiNetworksData missing here
     *
     * @param basicData network data to compare
     * @return diff
     */
    public final WifiNetworksChanges getChangesFrom(WifiNetworksData basicData) {
        // Networks are matched by SSID, and only the first basic network with that SSID counts.
        // For current {A, B2} and basic {B, C}: A goes to networks, B2 goes to hiddenNetworks if
        // B.same(B2) is false, and C goes to configuredNetworks.
        boolean isNetworkNew;
        boolean isNetworkModified;
        WifiNetworksChanges changes = new WifiNetworksChanges();

        for (WifiNetworkData currentNetworkData : getNetworks()) {
            isNetworkNew = true;
            isNetworkModified = false;
            for (WifiNetworkData basicNetworkData : basicData.getNetworks()) {
                if (basicNetworkData.getSsid().equals(currentNetworkData.getSsid())) {
                    isNetworkNew = false;
                    // basic.same(current) is called in this direction, so a "*" pre-shared key on
                    // the basic side matches any current key.
                    isNetworkModified = !basicNetworkData.same(currentNetworkData);
                    break;
                }
            }
            if (isNetworkNew) {
                changes.networks.add(currentNetworkData);
            } else if (isNetworkModified) {
                changes.hiddenNetworks.add(currentNetworkData);
            }
        }

        // Collects the basic networks whose SSID appears nowhere in this list.
        for (WifiNetworkData basicNetworkData : basicData.getNetworks()) {
            boolean configureNetwork = true;
            for (WifiNetworkData currentNetworkData : getNetworks()) {
                if (basicNetworkData.getSsid().equals(currentNetworkData.getSsid())) {
                    configureNetwork = false;
                    break;
                }
            }
            if (configureNetwork) {
                changes.configuredNetworks.add(basicNetworkData);
            }
        }
        return changes;
    }
}
