/*
 * HTTP client whose connection manager serves plain http on port 80 and https on the configured
 * port. The https socket factory trusts the certificates in a raw BKS keystore resource and checks
 * host names strictly. If the keystore cannot be loaded, the client falls back to the default
 * connection manager and drops these schemes.
 */
package unnamed;

import java.io.InputStream;
import java.security.KeyStore;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

public final class PinnedHttpClient extends DefaultHttpClient {
    private ConnectionSettings settings;

    public PinnedHttpClient(ConnectionSettings settings) {
        // createClientConnectionManager reads the settings, so it must not run before this
        // assignment; the base client calls it on its first access to the connection manager.
        super();
        this.settings = settings;
    }

    @Override
    protected final ClientConnectionManager createClientConnectionManager() {

        // wrap settings-based https socket
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        SSLSocketFactory factory = loadSocketFactory();
        // The fallback ignores the registry built above, so the configured https port and keystore
        // are not used.
        if (factory == null) {
            return super.createClientConnectionManager();
        }
        registry.register(new Scheme("https", factory, this.settings.port));
        return new SingleClientConnManager(getParams(), registry);
    }

    private SSLSocketFactory loadSocketFactory() {
        SSLSocketFactory factory = null;
        try {
            KeyStore ks = KeyStore.getInstance("BKS");
            InputStream in = settings.context.getResources().openRawResource(this.settings.keyStoreResource);
            try {
                // Loaded with the password from the settings; any failure here, such as a missing
                // resource or a wrong password, is printed and makes the method return null.
                ks.load(in, this.settings.keyStorePassword.toCharArray());
            } finally {
                in.close();
            }
            factory = new SSLSocketFactory(ks);
            factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return factory;
    }
}
