package app.infrastructure;

import android.util.Log;

import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

/**
 * Checks that a server can be reached over TLS, trusting the given trust managers (the
 * platform's when null).
 */
public final class ServerConnectionChecker {
    private static final String TAG = "ServerConnectionChecker";

    private final TrustManager[] trustManagers;

    public ServerConnectionChecker(TrustManager[] trustManagers) {
        this.trustManagers = trustManagers;
    }

    public SSLSocketFactory createSocketFactory() throws NoSuchAlgorithmException, KeyManagementException {
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(null, trustManagers, null);
        return context.getSocketFactory();
    }

    public static void logError(String tag, Throwable error) {
        Log.e(TAG, tag, error);
    }
}
