package com.evvania.wifi.proxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Immutable {@link WifiProxyConfiguration}. A null host (direct) or null URL (PAC) means no proxy.
 */
public final class WifiProxyConfigurationImpl implements WifiProxyConfiguration, Serializable {
    private final ProxyType mType;
    private final String mHost;
    private final int mPort;
    private final List<String> mExclusionList;
    private final String mPacFileUrl;

    public WifiProxyConfigurationImpl(String host, int port, List<String> exclusionList) {
        this(ProxyType.Direct, host, port, exclusionList, null);
    }

    private WifiProxyConfigurationImpl(ProxyType type, String host, int port, List<String> exclusionList,
                                       String pacFileUrl) {
        mType = type;
        mHost = host;
        mPort = port;
        mExclusionList = exclusionList;
        mPacFileUrl = pacFileUrl;
    }

    public static WifiProxyConfigurationImpl buildPacProxy(String pacFileUrl) {
        return new WifiProxyConfigurationImpl(ProxyType.Pac, null, -1, null, pacFileUrl);
    }

    /**
     * @param exclusionList bypass hosts separated by commas, as the platform stores them; may be null
     */
    public static WifiProxyConfigurationImpl buildDirectProxy(String host, int port, String exclusionList) {
        List<String> exclusions = null;
        if (exclusionList != null && !exclusionList.isEmpty()) {
            List<String> parts = new ArrayList<>();
            for (String part : Arrays.asList(exclusionList.split(","))) {
                String trimmed = part.trim();
                if (!trimmed.isEmpty()) {
                    parts.add(trimmed);
                }
            }
            exclusions = Collections.unmodifiableList(parts);
        }
        return new WifiProxyConfigurationImpl(host, port, exclusions);
    }

    @Override
    public ProxyType getType() {
        return mType;
    }

    @Override
    public String getHost() {
        return mHost;
    }

    @Override
    public int getPort() {
        return mPort;
    }

    @Override
    public List<String> getExclusionList() {
        return mExclusionList;
    }

    @Override
    public String getExclusionListAsString() {
        if (mExclusionList == null || mExclusionList.isEmpty()) {
            return null;
        }
        return String.join(",", mExclusionList);
    }

    @Override
    public String getPacFileUrl() {
        return mPacFileUrl;
    }

    @Override
    public boolean isEmpty() {
        return mType == ProxyType.Pac ? mPacFileUrl == null : mHost == null;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof WifiProxyConfigurationImpl)) return false;
        WifiProxyConfigurationImpl that = (WifiProxyConfigurationImpl) other;
        return mType == that.mType && mPort == that.mPort && Objects.equals(mHost, that.mHost)
                && Objects.equals(mExclusionList, that.mExclusionList)
                && Objects.equals(mPacFileUrl, that.mPacFileUrl);
    }

    @Override
    public int hashCode() {
        return Objects.hash(mType, mHost, mPort, mExclusionList, mPacFileUrl);
    }

    @Override
    public String toString() {
        return "WifiProxyConfiguration{type=" + mType + ", host='" + mHost + "', port=" + mPort
                + ", exclusionList=" + mExclusionList + ", pacFileUrl='" + mPacFileUrl + "'}";
    }
}
