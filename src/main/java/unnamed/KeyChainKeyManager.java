/*
 * A client-side TLS key manager that serves one Android KeyChain alias. The constructor loads the
 * certificate chain and private key once, and the alias is offered only if the key was obtained.
 * Server-side lookups and alias lists return null.
 */
package unnamed;

import android.security.KeyChain;
import android.security.KeyChainException;
import android.util.Log;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLEngine;
import javax.net.ssl.X509ExtendedKeyManager;

final class KeyChainKeyManager extends X509ExtendedKeyManager {
    private final String alias;
    private final X509Certificate[] certificateChain;
    private PrivateKey privateKey;

    KeyChainKeyManager(String str) throws InterruptedException {
        this.privateKey = null;
        this.alias = str;
        // A failed chain lookup yields null here, without an exception.
        this.certificateChain = KeyChainSocketFactory.getCertificateChain(str);
        try {
            // InterruptedException from this call propagates out of the constructor; a
            // KeyChainException is logged and leaves privateKey null.
            this.privateKey = KeyChain.getPrivateKey(SyncController.getInstance().resourceLoader.getContext(), str);
        } catch (KeyChainException e) {
            Log.w(KeyChainSocketFactory.TAG, e.getMessage(), e);
        }
    }

    @Override
    public final String chooseEngineClientAlias(String[] strArr, Principal[] principalArr, SSLEngine sSLEngine) {
        // Key types, issuers and engine are not consulted; the answer depends only on whether the
        // key loaded.
        return this.privateKey == null ? null : this.alias;
    }

    @Override
    public final String chooseClientAlias(String[] strArr, Principal[] principalArr, Socket socket) {
        return this.privateKey == null ? null : this.alias;
    }

    @Override
    public final String chooseServerAlias(String str, Principal[] principalArr, Socket socket) {
        return null;
    }

    @Override
    public final X509Certificate[] getCertificateChain(String str) {
        return this.certificateChain;
    }

    @Override
    public final String[] getClientAliases(String str, Principal[] principalArr) {
        return null;
    }

    @Override
    public final String[] getServerAliases(String str, Principal[] principalArr) {
        return null;
    }

    @Override
    public final PrivateKey getPrivateKey(String str) {
        return this.privateKey;
    }
}
