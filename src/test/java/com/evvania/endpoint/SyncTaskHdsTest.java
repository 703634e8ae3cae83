package com.evvania.endpoint;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.evvania.KisMainIntents;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * A sync with a workspace and a Security Center host asks HDS first, whether or not an email
 * address is stored. Every connection goes to a local proxy, which records what it is asked for
 * and closes.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncTaskHdsTest {

    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Test(timeout = 120000)
    public void syncWithHostAndWorkspaceAsksHdsFirst() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> serve(proxy));
        server.setDaemon(true);
        server.start();
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
            syncManager.getRetryPolicy().getHdsConfiguration().updateWorkspace("workspace-1");
            EndpointSettings endpoint = syncManager.getEndpointStateController().getState();
            endpoint.host = "localhost";
            endpoint.port = proxy.getLocalPort();
            endpoint.group = "Mobile";
            endpoint.address = "";
            endpoint.state = EndpointServiceStateType.InitializedFromHds;
            syncManager.getEndpointStateController().setState(endpoint);

            new SyncTask(syncManager, false).call();

            assertTrue("HDS was asked: " + requests, requests.stream().anyMatch(r -> r.startsWith("CONNECT hds.")));
        } finally {
            ProxySelector.setDefault(previous);
            proxy.close();
        }
    }

    private void serve(ServerSocket proxy) {
        while (!proxy.isClosed()) {
            try (Socket socket = proxy.accept()) {
                socket.setSoTimeout(2000);
                InputStream in = socket.getInputStream();
                ByteArrayOutputStream line = new ByteArrayOutputStream();
                int b;
                while ((b = in.read()) != -1 && b != '\r' && b != '\n') {
                    line.write(b);
                }
                requests.add(line.toString("US-ASCII"));
            } catch (IOException | RuntimeException e) {
                if (proxy.isClosed()) {
                    return;
                }
            }
        }
    }
}
