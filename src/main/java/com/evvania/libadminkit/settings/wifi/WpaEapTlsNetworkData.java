/*
 * Models a WPA EAP-TLS network that adds certificate names, identity, domain, a password and an
 * anonymous identity to the base record. Equality, hashCode and hash input cover the client, CA
 * and old CA certificate names, identity and domain, all compared null-safely; the password and
 * anonymous identity take no part in them. toWifiConfiguration gets a base EAP configuration from
 * the security helper with no secret and copies the non-null fields onto it. DTO reading and
 * writing go through static reader and writer instances.
 */
package com.evvania.libadminkit.settings.wifi;

import com.dorrarex.components.dto.DataTransferObject;
import com.dorrarex.components.dto.DataTransferObjectException;
import com.dorrarex.components.dto.MutableDataTransferObject;
import com.evvania.libadminkit.HashInputBuilder;
import com.dorrarex.components.wifi.WifiNetworkType;
import com.evvania.wifi.proxy.WifiProxyConfiguration;
import wifi.eap2.WifiEapCredentials;
import app.dto.DtoDeserializer;
import wifi.base.WifiConfigBase;
import wificonfig.NetworkConfigFactory;
import wifi.WifiContext;
import performance.logging.WifiSecurityHelper;

import java.util.Objects;

public final class WpaEapTlsNetworkData extends WifiNetworkData {
    private static final long serialVersionUID = -7739133809042740521L;
    public String mCaCertificateName;
    public String mClientCertificateName;
    /** Key password and anonymous identity as the server profile sends them; may be null. */
    public String mPassword;
    public String mAnonymousIdentity;
    String mDomain;
    String mIdentity;
    String mOldCaCertificateName;

    /**
     * Ignores the marker; every EAP field stays null and the base defaults apply.
     */
    public WpaEapTlsNetworkData(WpaEapTlsNetworkMarker wpaEapTlsNetworkMarker) {
        this();
    }

    private WpaEapTlsNetworkData() {
    }

    public static DtoDeserializer getReader() {
        return NetworkDataReader.tlsReader;
    }

    public WpaEapTlsNetworkData(String ssid, boolean hidden, boolean setAsActive, WifiNetworkProxyData wifiNetworkProxyData) {
        super(ssid, hidden, WifiNetworkType.WpaEapTls, setAsActive, wifiNetworkProxyData);
    }

    /**
     * The class is final, so instanceof here accepts exactly this type before same compares
     * fields.
     */
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        return (obj instanceof WpaEapTlsNetworkData) && same((WpaEapTlsNetworkData) obj);
    }

    public void fillSerializerList(HashInputBuilder hashInputBuilder) {
        // Appended after the base items in this fixed order; null values are passed to the builder
        // as they are.
        hashInputBuilder.add(this.mClientCertificateName);
        hashInputBuilder.add(this.mCaCertificateName);
        hashInputBuilder.add(this.mOldCaCertificateName);
        hashInputBuilder.add(this.mIdentity);
        hashInputBuilder.add(this.mDomain);
    }

    public String getCaCertificateName() {
        return this.mCaCertificateName;
    }

    public String getClientCertificateName() {
        return this.mClientCertificateName;
    }

    public String getPassword() {
        return this.mPassword;
    }

    public String getAnonymousIdentity() {
        return this.mAnonymousIdentity;
    }

    public String getDomain() {
        return this.mDomain;
    }

    public String getIdentity() {
        return this.mIdentity;
    }

    public String getOldCaCertificateName() {
        return this.mOldCaCertificateName;
    }

    public int hashCode() {
        // Objects.hash over the base hash and the five fields same compares, so equal objects hash
        // alike; a null field contributes 0.
        return Objects.hash(Integer.valueOf(super.hashCode()), this.mOldCaCertificateName, this.mCaCertificateName, this.mClientCertificateName, this.mIdentity, this.mDomain);
    }

    public boolean same(WifiNetworkData wifiNetworkData) {
        // The exact class is checked here before casting, then the base fields and the five
        // optional fields must match; Objects.equals treats two nulls as equal.
        if (wifiNetworkData != null && WpaEapTlsNetworkData.class == wifiNetworkData.getClass()) {
            WpaEapTlsNetworkData wpaEapTlsNetworkData = (WpaEapTlsNetworkData) wifiNetworkData;
            if (super.same(wifiNetworkData) && Objects.equals(this.mCaCertificateName, wpaEapTlsNetworkData.mCaCertificateName) && Objects.equals(this.mOldCaCertificateName, wpaEapTlsNetworkData.mOldCaCertificateName) && Objects.equals(this.mClientCertificateName, wpaEapTlsNetworkData.mClientCertificateName) && Objects.equals(this.mIdentity, wpaEapTlsNetworkData.mIdentity) && Objects.equals(this.mDomain, wpaEapTlsNetworkData.mDomain)) {
                return true;
            }
        }
        return false;
    }

    public WifiContext toWifiConfiguration() {
        NetworkConfigFactory wifiConfigurationUtils = getWifiConfigurationUtils();
        WifiNetworkType wifiNetworkType = WifiNetworkType.WpaEapTls;
        String ssid = getSsid();
        boolean isHidden = isHidden();
        boolean shouldHaveMaxPriority = shouldHaveMaxPriority();
        WifiProxyConfiguration proxyConfiguration = getProxyData().getProxyConfiguration();
        // No secret is passed; the EAP values are set on the returned object afterwards.
        WifiConfigBase config = ((WifiSecurityHelper) wifiConfigurationUtils).createNetworkConfig(wifiNetworkType, ssid, isHidden, shouldHaveMaxPriority, null, proxyConfiguration);
        // A null configuration from the helper is passed back as null, with no credentials
        // applied.
        if (config == null) {
            return null;
        }
        String identity = this.mIdentity;
        String clientCertificateName = this.mClientCertificateName;
        String caCertificateName = this.mCaCertificateName;
        String oldCaCertificateName = this.mOldCaCertificateName;
        String domain = this.mDomain;
        // Assumes the helper returns a WifiEapCredentials for WpaEapTls; any other type would
        // throw ClassCastException here.
        WifiEapCredentials wifiEapCredentials = (WifiEapCredentials) config;
        // Each field is copied only when non-null, so a null field leaves whatever value the
        // helper set.
        if (clientCertificateName != null) {
            wifiEapCredentials.identity2 = clientCertificateName;
        }
        if (oldCaCertificateName != null) {
            wifiEapCredentials.password = oldCaCertificateName;
        }
        if (caCertificateName != null) {
            wifiEapCredentials.username = caCertificateName;
        }
        if (identity != null) {
            wifiEapCredentials.identity = identity;
        }
        if (domain != null) {
            wifiEapCredentials.anonymousIdentity = domain;
        }
        return wifiEapCredentials;
    }

    @Override
    public DataTransferObject writeToDto(MutableDataTransferObject mutableDataTransferObject) throws DataTransferObjectException {
        NetworkDataWriter.tlsWriter.write(mutableDataTransferObject, this);
        return mutableDataTransferObject;
    }
}
