package com.norsavia.httpproxy.impl;

import android.text.TextUtils;

import app.sdk.ProxySettings;

public class NativeProxySettingsObserver {

	public final ProxyAuth proxyAuth;
	public final long nativeHandle;

	public String host;
	public int port;

	public NativeProxySettingsObserver(long nativeHandle, ProxySettings settings, String host, int port) {
		this.nativeHandle = nativeHandle;
		proxyAuth = new ProxyAuth();
		proxyAuth.settingsSource = settings;
		
		if (!TextUtils.isEmpty(host)) {
			if ("127.0.0.1".equals(host)) {
				host = "";
				port = 0;
			}
		}

		initNative(nativeHandle, proxyAuth, host, port);

		this.host = host;
		this.port = port;
	}
	
	public final void cancelCredentialsRequest() {
		cancelEndpointCredentialsRequest(nativeHandle);
	}
	
	public final void setCredentials(String login, String password) {
		setEndpointCredentials(nativeHandle, login, password);
	}
	
	public final void updateProxy(int port, String host) {
		if (!TextUtils.isEmpty(host) && "127.0.0.1".equals(host)) {
			host = "";
			port = 0;
		}
		
		// TextUtils.equals treats two nulls as equal, so a null host repeated with the same port
		// is also skipped.
		if (TextUtils.equals(this.host, host) && this.port == port) {
			return;
		}

		updateNative(nativeHandle, host, port);

		this.host = host;
		this.port = port;
	}

	private static native long initNative(long nativeHandle, ProxyAuth proxyAuth, String host, int port);
	private static native void setEndpointCredentials(long nativeHandle, String login, String password);
	private static native void cancelEndpointCredentialsRequest(long nativeHandle);
	private static native void updateNative(long nativeHandle, String host, int port);
}
