package app.proxy2;

import app.core.ProxySettingsStore;

import android.content.Context;

import com.dorrarex.components.webfilter.ProxySettings.ProxyData;

import java.net.InetSocketAddress;

public abstract class ProxyBase {
    public volatile boolean paused;
    public final Context context;
    public final ProxySettingsStore store;
    public boolean noProxy;
    public ProxyData proxyData;
    public InetSocketAddress proxyAddress;

    public ProxyBase(Context context) {
        this.context = context;
        this.store = new ProxySettingsStore(this.context);
        // Every instance starts with no proxy: noProxy is true and proxyData is null.
        this.setProxy(0, null);
    }

    // No host and port 0 means that no proxy is set.
    public final void setProxy(int port, String host) {
        // Only port 0 together with a null host counts as no proxy; either one alone still builds
        // ProxyData.
        this.noProxy = port == 0 && host == null;
        this.proxyData = this.noProxy ? null : new ProxyData(host, port);
    }
}
