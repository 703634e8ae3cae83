/*
 * Starts proxy observation at the BaseLocatorInited stage. startObserving builds a
 * ProxySettingsResolver from the context in the node and attaches one native observer built from
 * the node's bits, the locator's proxy settings and the current system proxy. It then publishes
 * the resolver as this component's status. setLocator must run first for the observer to receive
 * proxy settings; without it, they are passed as null.
 */
package proxy.settings;

import app.antivirus.DispatchReceiver;
import app.bridge.CompositeCallback;
import app.customization.BitSetNode;
import app.customization.ProxyComponent;
import app.sdk.ProxySettings;

import proxy.ProxySettingsResolver;

import android.content.Context;
import android.content.IntentFilter;

import com.norsavia.core.SdkInitializationStage;
import com.norsavia.httpproxy.impl.NativeProxySettingsObserver;

import network.ProxyStatus;

public final class ProxySettingsObserverHolder implements ProxyComponent {
    /**
     * Volatile so that a resolver published by startObserving is seen by getStatus on another
     * thread; getStatus returns null until then.
     */
    public volatile ProxySettingsResolver settingsStore;
    public volatile CompositeCallback locator;

    @Override // app.customization.ProxyComponent
    public final SdkInitializationStage getStage() {
        return SdkInitializationStage.BaseLocatorInited;
    }

    @Override // app.customization.ProxyComponent
    public final void setLocator(CompositeCallback compositeCallback) {
        this.locator = compositeCallback;
    }

    @Override // app.customization.ProxyComponent
    public final ProxyStatus getStatus() {
        return this.settingsStore;
    }

    @Override // app.customization.ProxyComponent
    public final void startObserving(BitSetNode bitSetNode) {
        ProxySettingsResolver resolver = new ProxySettingsResolver((Context) bitSetNode.next);
        CompositeCallback compositeCallback = this.locator;
        ProxySettings proxySettings = compositeCallback == null ? null : (ProxySettings) compositeCallback.target;
        // A null system proxy host is passed as an empty string, while the port is passed
        // unchanged.
        NativeProxySettingsObserver nativeProxySettingsObserver = new NativeProxySettingsObserver(bitSetNode.bits, proxySettings, resolver.systemProxy.host == null ? "" : resolver.systemProxy.host, resolver.systemProxy.port);
        synchronized (resolver) {
            boolean isEmpty = resolver.observers.isEmpty();
            resolver.observers.add(nativeProxySettingsObserver);
            // An existing proxy listener on the resolver is handed to the new observer's proxy
            // auth.
            if (resolver.proxyListener != null) {
                nativeProxySettingsObserver.proxyAuth.settingsSource = resolver.proxyListener;
            }
            // The receiver is registered only once, for the first observer
            if (isEmpty) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PROXY_CHANGE");
                intentFilter.addAction("android.net.wifi.STATE_CHANGE");
                resolver.connectivityReceiver = new DispatchReceiver(resolver, 6);
                resolver.context.registerReceiver(resolver.connectivityReceiver, intentFilter);
            }
        }
        // The resolver is published only after the observer and the receiver are in place.
        this.settingsStore = resolver;
    }
}
