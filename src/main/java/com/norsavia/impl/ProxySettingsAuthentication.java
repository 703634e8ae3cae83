package com.norsavia.impl;

/**
 * User authentication data provider
 */
public interface ProxySettingsAuthentication {
    /**
	 * Returns the proxy login and password data
	 */
    public ProxyData getProxyAuthData();
}
