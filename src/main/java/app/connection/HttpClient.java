package app.connection;

import android.content.Context;

import com.dorrarex.core.featureflags.DebugOptions;

import java.security.GeneralSecurityException;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

/**
 * HTTPS client of the activation servers; its requester prepares each connection.
 */
public final class HttpClient {
    public final Context context;
    public final Requester requester;

    public HttpClient(Context context, DebugOptions debugOptions) {
        this.context = context;
        this.requester = new Requester(debugOptions);
    }

    public static final class Requester {
        public final DebugOptions debugOptions;

        public Requester(DebugOptions debugOptions) {
            this.debugOptions = debugOptions;
        }

        /**
         * Sets the JSON headers and a TLS 1.2 socket factory. Must run before the connection
         * connects.
         */
        public final void configure(HttpsURLConnection connection) throws GeneralSecurityException {
            connection.setRequestProperty("Accept", "application/json");
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            SSLContext sslContext = SSLContext.getInstance("TLSv1.2");
            sslContext.init(null, null, null);
            connection.setSSLSocketFactory(sslContext.getSocketFactory());
        }
    }
}
