package com.evvania.endpoint.androidforwork;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.evvania.KisMainIntents;

import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.SocketException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Date;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLException;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The personal side's link server refuses a peer whose certificate it did not sign. */
@RunWith(RobolectricTestRunner.class)
public class ProfileLinkRefusalTest {

    @Test(timeout = 120000)
    public void peerWithAForeignClientCertificateIsRefused() throws Exception {
        AndroidForWorkManager manager = KisMainIntents.appComponent.androidForWorkManagerProvider.get();
        manager.startService();
        manager.readyLatch.await();
        assertNotNull("server listening", manager.serverSocket);

        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=Afw-Client");
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 3600000L), new Date(now + 86400000L), name, keyPair.getPublic());
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("client", keyPair.getPrivate(), "afw".toCharArray(), new java.security.cert.Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "afw".toCharArray());
        TrustManager anyServer = new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) {
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return new X509Certificate[0];
            }
        };
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(keyManagers.getKeyManagers(), new TrustManager[]{anyServer}, null);

        boolean refused = false;
        try (SSLSocket socket = (SSLSocket) context.getSocketFactory().createSocket(InetAddress.getLoopbackAddress(), NotifyTask.PROFILE_LINK_PORT)) {
            try {
                socket.startHandshake();
                socket.getOutputStream().write("GetSettings\n1\n".getBytes("UTF-8"));
                socket.getOutputStream().flush();
                refused = socket.getInputStream().read() == -1;
            } catch (SSLException | SocketException e) {
                refused = true;
            }
        }
        assertTrue("handshake refused", refused);
        assertFalse("no peer connected", manager.connected.get());
        manager.serverSocket.close();
    }
}
