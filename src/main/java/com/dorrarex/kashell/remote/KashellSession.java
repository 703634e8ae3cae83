package com.dorrarex.kashell.remote;

import android.content.Context;

import app.logging.Logger2;
import trust.CertificateTrustManager;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collection;

/**
 * Decides whether a test shell session may use the full remote service. A session is active only
 * when the certificate chain left in the application's external files folder under
 * {@link #CHAIN_FILE_NAME} (leaf first) verifies against the bundled root certificates through
 * {@link #trustManager}. A missing, empty or untrusted chain leaves the session inactive.
 */
public final class KashellSession {
    public static final String CHAIN_FILE_NAME = "kashell.crt";
    private static final String TAG = "KashellSession";

    public CertificateTrustManager trustManager;
    private volatile boolean sessionActive;

    /**
     * Verifies the chain once; {@link #isSessionActive()} reports the outcome afterwards.
     */
    public void init() {
        this.sessionActive = false;
        Context context = this.trustManager.context;
        File dir = context.getExternalFilesDir(null);
        if (dir == null) {
            return;
        }
        File chainFile = new File(dir, CHAIN_FILE_NAME);
        if (!chainFile.isFile()) {
            return;
        }
        try (InputStream in = new FileInputStream(chainFile)) {
            Collection<? extends Certificate> certificates = CertificateFactory.getInstance("X.509").generateCertificates(in);
            X509Certificate[] chain = new X509Certificate[certificates.size()];
            int i = 0;
            for (Certificate certificate : certificates) {
                chain[i++] = (X509Certificate) certificate;
            }
            this.trustManager.checkServerTrusted(chain, "RSA");
            this.sessionActive = true;
        } catch (Exception e) {
            Logger2.error(TAG, e);
        }
    }

    public boolean isSessionActive() {
        return this.sessionActive;
    }
}
