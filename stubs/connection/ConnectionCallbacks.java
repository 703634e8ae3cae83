// Stand-in for Play services' client connection-progress callback (play-services-basement keeps the
// adapter that uses it internal): told how binding to the service went.
package connection;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionCallbacks {
    void onConnectionResult(ConnectionResult result);
}
