package start;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.EndpointServiceStateType;
import com.evvania.endpoint.EndpointSettings;
import com.evvania.endpoint.SyncManager;

import java.util.concurrent.TimeUnit;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * Gives the device a policy as the administration server does: starts the server's stand-in with
 * the policy queued, points the endpoint at it and runs "Synchronize" once, with a network.
 */
public final class ServerPolicy {

    private ServerPolicy() {
    }

    public static void sync(String policy) throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            pointAt(server);
            server.queueCommand(3, policy);
            SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
            syncManager.requestSync(true);
            syncManager.getCurrentSyncTask().get(60, TimeUnit.SECONDS);
        }
    }

    /** Points the endpoint at the server's stand-in, with a network. */
    public static void pointAt(AdministrationServer server) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
        SyncManager syncManager = KisMainIntents.appComponent.syncProvider.get();
        EndpointSettings endpoint = syncManager.getEndpointStateController().getState();
        endpoint.host = "localhost";
        endpoint.port = server.getPort();
        endpoint.group = "Mobile";
        endpoint.state = EndpointServiceStateType.InitializedFromUserInput;
        syncManager.getEndpointStateController().setState(endpoint);
    }
}
