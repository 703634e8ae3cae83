package unnamed;

import android.content.Context;

import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;

import java.io.InputStream;
import java.security.KeyStore;

/**
 * HTTP client of a {@link RemoteJsonClient}: its https scheme, on the given port, trusts only the
 * BKS key store in the raw resource certResId (opened with the password certName) and checks host
 * names strictly. When the key store can't be loaded the default schemes are used.
 */
public final class HttpClientWithKeystore extends DefaultHttpClient {
    private final RemoteJsonClient owner;
    private final int port;
    private final int certResId;
    private final String certName;
    private final Context context;

    public HttpClientWithKeystore(RemoteJsonClient owner, int port, int certResId, String certName, Context context) {
        super();
        this.owner = owner;
        this.port = port;
        this.certResId = certResId;
        this.certName = certName;
        this.context = context;
    }

    public RemoteJsonClient getOwner() {
        return owner;
    }

    @Override
    protected final ClientConnectionManager createClientConnectionManager() {
        SSLSocketFactory factory = loadSocketFactory();
        if (factory == null) {
            return super.createClientConnectionManager();
        }
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registry.register(new Scheme("https", factory, port > 0 ? port : 443));
        return new SingleClientConnManager(getParams(), registry);
    }

    private SSLSocketFactory loadSocketFactory() {
        if (context == null || certResId == 0) {
            return null;
        }
        try {
            KeyStore keyStore = KeyStore.getInstance("BKS");
            InputStream in = context.getResources().openRawResource(certResId);
            try {
                keyStore.load(in, certName != null ? certName.toCharArray() : null);
            } finally {
                in.close();
            }
            SSLSocketFactory factory = new SSLSocketFactory(keyStore);
            factory.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return factory;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
