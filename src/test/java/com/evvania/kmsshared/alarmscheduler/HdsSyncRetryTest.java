package com.evvania.kmsshared.alarmscheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

import com.evvania.KisMainIntents;
import com.evvania.endpoint.EndpointServiceStateType;
import com.evvania.endpoint.EndpointSettings;
import com.evvania.endpoint.SyncManager;

import app.core3.ApplicationComponent;
import app.hds.HdsSyncTask;
import app.hds2.HdsSyncer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.asn1.x509.Extension;
import org.bouncycastle.asn1.x509.GeneralName;
import org.bouncycastle.asn1.x509.GeneralNames;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;

/**
 * The HDS retry event against a local HDS: the fixed HDS host is reached only through a local
 * tunnelling proxy set as the JVM's proxy, answered by a local TLS server whose certificate the
 * sync task is given to trust. A temporary failure lengthens the retry period; a later success
 * stores the server address, clears the sync-required mark and ends the retries.
 */
@RunWith(RobolectricTestRunner.class)
public class HdsSyncRetryTest {
    private static final String HDS_HOST = "hds.vendor.example";

    private volatile int status;
    private volatile String body = "";
    private final AtomicInteger served = new AtomicInteger();

    @Test(timeout = 120000)
    public void failedSyncKeepsRetryingAndSuccessStoresTheAddress() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keyPair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + HDS_HOST);
        long now = System.currentTimeMillis();
        JcaX509v3CertificateBuilder builder = new JcaX509v3CertificateBuilder(name, BigInteger.valueOf(now), new Date(now - 3600000L), new Date(now + 86400000L), name, keyPair.getPublic());
        builder.addExtension(Extension.subjectAlternativeName, false, new GeneralNames(new GeneralName(GeneralName.dNSName, HDS_HOST)));
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keyPair.getPrivate())));
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        keyStore.load(null, null);
        keyStore.setKeyEntry("hds", keyPair.getPrivate(), "hds".toCharArray(), new java.security.cert.Certificate[]{certificate});
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, "hds".toCharArray());
        SSLContext serverContext = SSLContext.getInstance("TLSv1.2");
        serverContext.init(keyManagers.getKeyManagers(), null, null);

        ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        Thread server = new Thread(() -> serve(proxy, serverContext));
        server.setDaemon(true);
        server.start();
        ProxySelector previous = ProxySelector.getDefault();
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return Collections.singletonList(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), proxy.getLocalPort())));
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
        try {
            ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
            NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
            shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), internet);
            ApplicationComponent component = KisMainIntents.appComponent;
            HdsSyncer appSyncer = component.hdsConfigurationsProvider.get();
            HdsSyncTask appTask = appSyncer.getSecureHdsConnection();
            HdsSyncer syncer = new HdsSyncer(appSyncer.getHdsConfiguration(), appSyncer.getFlagsConfig(),
                    new HdsSyncTask(new ArrayList<>(Collections.singletonList(certificate)), appTask.getSettings(), appTask.getConfig(), appTask.getFeatureFlags()),
                    appSyncer.getEndpointServiceStateRepository());
            syncer.getHdsConfiguration().updateWorkspace("workspace-1");
            SyncManager syncManager = (SyncManager) component.endpointServiceProvider.get();
            assertFalse("not registered yet", syncManager.isRegistered());

            HdsSynchronizationRetryEvent event = new HdsSynchronizationRetryEvent();
            event.hdsConfigurationsController = () -> syncer;
            event.currentTryCount = 10;
            status = 503;
            body = "";
            event.run();
            long end = System.currentTimeMillis() + 60000;
            while (event.mRetryPeriodInMinutes != 60L && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertEquals("asked HDS once", 1, served.get());
            assertEquals("retry period lengthened after a temporary failure", 60L, event.mRetryPeriodInMinutes);
            assertFalse(event.mCancelled);

            status = 200;
            body = "{\"Url\":\"sc.example.test\",\"Port\":13291}";
            event.run();
            while (!event.mCancelled && System.currentTimeMillis() < end) {
                Thread.sleep(50);
            }
            assertTrue("retries end after a successful sync", event.mCancelled);
            EndpointSettings state = syncer.getEndpointServiceStateRepository().getState();
            assertEquals("sc.example.test", state.host);
            assertEquals(Integer.valueOf(13291), state.port);
            assertEquals(EndpointServiceStateType.InitializedFromHds, state.state);
            assertTrue("sync-required mark cleared", syncManager.isRegistered());
        } finally {
            ProxySelector.setDefault(previous);
            proxy.close();
        }
    }

    /** The tunnelling proxy and HDS: each CONNECT is answered by TLS with the current reply. */
    private void serve(ServerSocket proxy, SSLContext serverContext) {
        while (!proxy.isClosed()) {
            try (Socket socket = proxy.accept()) {
                readHead(socket.getInputStream());
                OutputStream raw = socket.getOutputStream();
                raw.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
                raw.flush();
                SSLSocket tls = (SSLSocket) serverContext.getSocketFactory().createSocket(socket, null, socket.getPort(), false);
                tls.setUseClientMode(false);
                String request = readHead(tls.getInputStream());
                if (request.startsWith("GET /api/v2.0/SecurityCenterServiceConnectionData?securityCenterId=workspace-1")) {
                    served.incrementAndGet();
                }
                byte[] content = body.getBytes(StandardCharsets.UTF_8);
                String head = "HTTP/1.1 " + status + " X\r\nContent-Type: application/json\r\nContent-Length: " + content.length + "\r\nConnection: close\r\n\r\n";
                OutputStream out = tls.getOutputStream();
                out.write(head.getBytes(StandardCharsets.US_ASCII));
                out.write(content);
                out.flush();
                tls.close();
            } catch (IOException | RuntimeException e) {
                if (proxy.isClosed()) {
                    return;
                }
            }
        }
    }

    private static String readHead(InputStream in) throws IOException {
        ByteArrayOutputStream head = new ByteArrayOutputStream();
        int b;
        while ((b = in.read()) != -1) {
            head.write(b);
            byte[] bytes = head.toByteArray();
            int n = bytes.length;
            if (n >= 4 && bytes[n - 4] == '\r' && bytes[n - 3] == '\n' && bytes[n - 2] == '\r' && bytes[n - 1] == '\n') {
                break;
            }
        }
        return head.toString("US-ASCII");
    }
}
