/*
 * Builds TLS sockets for an Apache HTTP client scheme. They come from an SSLContext whose optional
 * client key is taken from an Android KeyChain alias and whose server trust is decided by
 * ChainVerifyingTrustManager. create assembles the context once and wraps its socket factory. Both
 * createSocket overloads then delegate to that factory, and connectSocket binds, connects and sets
 * the read timeout on a socket from either source. getCertificateChain separately looks up the
 * chain stored under an alias, using the context held by SyncController.
 */
package unnamed;

import android.content.Context;
import android.security.KeyChain;
import android.security.KeyChainException;
import android.text.TextUtils;
import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.security.KeyStore;
import java.security.cert.X509Certificate;

import javax.net.ssl.KeyManager;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;

import org.apache.http.conn.scheme.LayeredSocketFactory;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class KeyChainSocketFactory implements LayeredSocketFactory {
    static final String TAG = KeyChainSocketFactory.class.getSimpleName();
    private final SSLSocketFactory delegate;

    public static KeyChainSocketFactory create(final String alias, final KeyStore trustStore, final TrustedCertChainVerifier verifier) {
        try {
            SSLContext sslContext = SSLContext.getInstance("TLS");

            KeyManager[] keyManagers = null;
            // With a null or empty alias no key managers are passed, so the context falls back to
            // the provider's default key managers instead of a KeyChain one.
            if (!TextUtils.isEmpty(alias)) {
                keyManagers = new KeyManager[] { new KeyChainKeyManager(alias) };
            }

            // The trust manager is built on the supplied trust store
            TrustManager[] trustManagers = new TrustManager[] { new ChainVerifyingTrustManager(trustStore, verifier) };
            // A null SecureRandom lets the provider choose its default randomness source.
            sslContext.init(keyManagers, trustManagers, null);

            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            return new KeyChainSocketFactory(socketFactory);
        } catch (Throwable t) {
            // Any failure reaches the caller unwrapped, including a checked KeyStoreException or
            // NoSuchAlgorithmException. The throw keyword only satisfies the compiler, since
            // rethrow never returns.
            throw rethrow(t);
        }
    }

    public static X509Certificate[] getCertificateChain(final String alias) {
        Context context = SyncController.getInstance().resourceLoader.getContext();
        X509Certificate[] certChain = null;
        try {
            // KeyChain.getCertificateChain blocks and must not be called from the main thread. It
            // can yield null, and null is also returned when either exception is caught.
            certChain = KeyChain.getCertificateChain(context, alias);
        } catch (final KeyChainException e) {
            Log.w(TAG, e);
        } catch (final InterruptedException e2) {
            Log.w(TAG, e2);
            // Catching InterruptedException clears the thread's interrupt flag, so it is set again
            // here for code further up the stack.
            Thread.currentThread().interrupt();
        }
        return certChain;
    }

    private KeyChainSocketFactory(final SSLSocketFactory delegate) {
        this.delegate = delegate;
    }

    @Override
    public Socket connectSocket(final Socket socket, final String host, final int socketPort, final InetAddress localAddr, final int localPort, final HttpParams params) throws IOException {
        final int connTimeout = HttpConnectionParams.getConnectionTimeout(params);
        final int soTimeout = HttpConnectionParams.getSoTimeout(params);
        final InetSocketAddress remoteAddr = new InetSocketAddress(host, socketPort);
        // A caller-supplied socket must already be an SSLSocket, such as one from createSocket, or
        // this cast fails.
        final SSLSocket sslsock = (SSLSocket) ((socket != null) ? socket : this.createSocket());

        // Binding happens only when a local address or a positive port is requested. A negative
        // port is turned into 0 so the system picks one, so an address with localPort -1 binds to
        // an ephemeral port.
        if (localAddr != null || localPort > 0) {
            int bindPort = localPort;
            if (bindPort < 0) {
                bindPort = 0;
            }
            final InetSocketAddress isa = new InetSocketAddress(localAddr, bindPort);
            sslsock.bind(isa);
        }

        try {
            sslsock.connect(remoteAddr, connTimeout);
            // The read timeout is applied only once the connect has succeeded. A connection
            // timeout of 0 from the params waits indefinitely.
            sslsock.setSoTimeout(soTimeout);
        } catch (IOException e) {
            // Only a socket created in this method is closed on failure, and a socket the caller
            // passed in is left open for the caller.
            if (socket == null) {
                sslsock.close();
            }
            throw e;
        }
        return sslsock;
    }

    @Override
    public Socket createSocket() throws IOException {
        return this.delegate.createSocket();
    }

    @Override
    public Socket createSocket(final Socket socket, final String host, final int port, final boolean autoClose) throws IOException {
        return this.delegate.createSocket(socket, host, port, autoClose);
    }

    @Override
    public boolean isSecure(final Socket socket) {
        // Every socket from this factory is TLS, so the argument is not inspected.
        return true;
    }

    // Rethrows a checked exception without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
        // T is inferred as RuntimeException at the call site, so the erased cast does nothing and
        // the original throwable propagates as it is.
        throw (T) t;
    }
}
