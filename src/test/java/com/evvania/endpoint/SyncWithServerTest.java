package com.evvania.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.AdministrationSectionSettings;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * "Synchronize" against the server that the server settings name: the sync connects there (a local
 * socket stands in for the administration server and answers nothing usable) and ends failed.
 */
@RunWith(RobolectricTestRunner.class)
public class SyncWithServerTest {

    @Test
    public void syncConnectsToTheConfiguredServerAndRecordsTheFailure() throws Exception {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<Integer> firstByte = CompletableFuture.supplyAsync(() -> {
                try (Socket client = server.accept(); InputStream in = client.getInputStream()) {
                    return in.read();
                } catch (Exception e) {
                    return -1;
                }
            });
            SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
            EndpointSettings endpoint = syncManager.getEndpointStateController().getState();
            endpoint.host = "localhost";
            endpoint.port = server.getLocalPort();
            endpoint.group = "Mobile";
            endpoint.state = EndpointServiceStateType.InitializedFromUserInput;
            syncManager.getEndpointStateController().setState(endpoint);
            AdministrationSectionSettings admin = KisMainIntents.appComponent.settings.get().getAdministrationSettings();

            syncManager.requestSync(true);

            Integer tlsRecord = firstByte.get(30, TimeUnit.SECONDS);
            assertNotNull(tlsRecord);
            assertEquals("a TLS handshake record reached the server", 0x16, tlsRecord.intValue());
            syncManager.getCurrentSyncTask().get(30, TimeUnit.SECONDS);
            assertTrue("the sync ended", admin.getLastSyncTime() > 0L);
            assertFalse(admin.isLastSyncSuccessful());
        }
    }
}
