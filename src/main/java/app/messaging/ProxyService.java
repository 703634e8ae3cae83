/*
 * Central RequestHandler of the proxy: it owns the ProxyServer and its thread pool, passes each
 * request through the registered handlers, and reports the active proxy's port and address. The
 * active proxy is chosen on each call from the Wi-Fi state: the WifiProxyManager in
 * settings.source while Wi-Fi is enabled, otherwise the ApnProxy in settings.holder.
 */
package app.messaging;

import app.daldavik.StatusListener;

import app.command.CommandContext;

import app.proxy2.ApnProxy;
import app.proxy2.ProxyBase;
import app.proxy2.WifiProxyManager;

import app.server.ProxyServer;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

import com.dorrarex.components.webfilter.ProxySettings;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.concurrent.Executors;

public final class ProxyService implements RequestHandler {
	
	public final StatusListener listener;
    public volatile boolean running;
    
    public final Set handlers;
    public final ProxyServer server;
    public final NotificationHelper settings;
    
	public ProxyService(Context context, CommandContext listener) {
		if(context == null)
			throw new IllegalArgumentException();
		
		this.listener = listener;
		
		settings = NotificationHelper.getInstance(context);
		
		// Insertion-ordered, so handlers are asked in the order they were added.
		handlers = Collections.synchronizedSet(new LinkedHashSet());
		
		ProxyServer proxyServer = new ProxyServer();
		proxyServer.service = this;
		// A cached pool starts a thread per concurrent task and reuses idle ones.
		proxyServer.executor = Executors.newCachedThreadPool();
		server = proxyServer;
			
		WifiManager wfm = (WifiManager)context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		ConnectivityManager cnm = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	}
	
	@Override
	public final int handle(HttpRequest request, OutputStream stream) {
		// Returns 2 when no handler is registered; otherwise handlers run in order until one
		// returns 1, and the last result is returned. E.g. results 2 then 1 stop at the second and
		// give 1.
		int result = 2;
        Iterator iterator = handlers.iterator();
        do {
        	if(!iterator.hasNext())
                break;

        	result = ((RequestHandler)iterator.next()).handle(request, stream);
        	if(result == 1)
                break;
        } while(true);
		return result;
	}
	
	public final int getProxyPort() {
		ProxyBase proxy = ((WifiManager) ((Context) settings.target).getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() ? (ProxyBase)(WifiProxyManager)settings.source : (ProxyBase)(ApnProxy)settings.holder;
		// A proxy flagged noProxy reports the LOCAL setting's port instead of its own.
		ProxySettings.ProxyData data = !proxy.noProxy ? proxy.proxyData : ProxySettings.ProxyData.LOCAL;
        return data.getPort();
    }
	
	public final InetSocketAddress getProxyAddress() {
        return (((WifiManager) ((Context) settings.target).getApplicationContext().getSystemService(Context.WIFI_SERVICE)).isWifiEnabled() ? ((ProxyBase)(WifiProxyManager)settings.source).proxyAddress : ((ProxyBase)(ApnProxy)settings.holder).proxyAddress);
    }
	
}
