/*
 * Wraps one WifiProxyConfiguration so a network record can carry, compare, hash and serialize its
 * proxy settings. Equality and hashCode delegate to the wrapped configuration, and the host and
 * port getters read straight from it. Blank instances come from newEmpty, which installs a
 * configuration with null host, port -1 and a null third argument.
 */
package com.evvania.libadminkit.settings.wifi;

import com.evvania.libadminkit.HashSerializable;
import com.evvania.libadminkit.BinarySerializer;
import com.evvania.wifi.proxy.WifiProxyConfiguration;
import com.evvania.wifi.proxy.WifiProxyConfigurationImpl;

import app.di.ComponentHolder;
import app.dto.DtoDeserializer;
import serialization.DtoSerializer;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class WifiNetworkProxyData implements HashSerializable, Serializable {
    private static final long serialVersionUID = -3070675177569368152L;
    WifiProxyConfiguration mProxyConfiguration;
    private WifiNetworkProxyData() {
        ComponentHolder.instance.getComponent();
        this.mProxyConfiguration = new WifiProxyConfigurationImpl(null, -1, null);
    }

    public static DtoDeserializer getReader() {
        return WifiSettingsCodec.proxyCodec;
    }

    public static DtoSerializer getWriter() {
        return WifiSettingsCodec.networksCodec;
    }

    /**
     * Each call returns a new instance, so callers do not share one blank proxy object.
     */
    public static WifiNetworkProxyData newEmpty() {
        WifiNetworkProxyData wifiNetworkProxyData = new WifiNetworkProxyData();
        ComponentHolder.instance.getComponent();
        wifiNetworkProxyData.mProxyConfiguration = new WifiProxyConfigurationImpl(null, -1, null);
        return wifiNetworkProxyData;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // The class is final, so this exact-class test equals instanceof apart from rejecting
        // null.
        if (obj == null || WifiNetworkProxyData.class != obj.getClass()) {
            return false;
        }
        return this.mProxyConfiguration.equals(((WifiNetworkProxyData) obj).mProxyConfiguration);
    }

    public String getHost() {
        return this.mProxyConfiguration.getHost();
    }

    public int getPort() {
        return this.mProxyConfiguration.getPort();
    }

    public WifiProxyConfiguration getProxyConfiguration() {
        return this.mProxyConfiguration;
    }

    public int hashCode() {
        return this.mProxyConfiguration.hashCode();
    }

    public boolean isEmpty() {
        return this.mProxyConfiguration.isEmpty();
    }

    public byte[] serializeForHash() {
        // The host is added only when non-null while the port always is, so an empty proxy (null
        // host, port -1) serializes as the one-item list [-1], and host "h" with port 8080 as
        // ["h", 8080].
        ArrayList arrayList = new ArrayList();
        String host = this.mProxyConfiguration.getHost();
        if (host != null) {
            arrayList.add(host);
        }
        arrayList.add(Integer.valueOf(this.mProxyConfiguration.getPort()));
        return BinarySerializer.serialize((List) Collections.unmodifiableList(arrayList));
    }

    @Override // java.lang.Object
    public String toString() {
        return "WifiNetworkProxyData{\nmProxyConfiguration=" + this.mProxyConfiguration + "}";
    }

    /**
     * The argument is stored as given and must be non-null, since equals, hashCode and the getters
     * call methods on it.
     */
    public WifiNetworkProxyData(WifiProxyConfiguration wifiProxyConfiguration) {
        this.mProxyConfiguration = wifiProxyConfiguration;
    }
}
