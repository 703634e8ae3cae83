// Stand-in for the connection side of Play services' BaseGmsClient (play-services-basement keeps these
// members private): the scopes a client asks for, its connection listener and its failure listener.
package connection;

import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.internal.BaseGmsClient;

import java.util.Collections;
import java.util.Set;

public class ConnectionDispatcher {
    private final Set<Scope> scopes;
    private final BaseGmsClient.BaseConnectionCallbacks connectionCallbacks;
    public final BaseGmsClient.BaseOnConnectionFailedListener failureListener;
    private volatile boolean connected;

    public ConnectionDispatcher(Set<Scope> scopes, BaseGmsClient.BaseConnectionCallbacks connectionCallbacks,
                                BaseGmsClient.BaseOnConnectionFailedListener failureListener) {
        this.scopes = scopes != null ? scopes : Collections.emptySet();
        this.connectionCallbacks = connectionCallbacks;
        this.failureListener = failureListener;
    }

    /** The scopes the client connects with. */
    public Set<Scope> connectionData() {
        return scopes;
    }

    /** The service is bound: the client counts as connected and its listener is told. */
    public void onConnected(Object accountAccessor, Set<Scope> grantedScopes) {
        connected = true;
        if (connectionCallbacks != null) {
            connectionCallbacks.onConnected(null);
        }
    }

    public boolean isConnected() {
        return connected;
    }
}
