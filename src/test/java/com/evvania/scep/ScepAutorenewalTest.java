package com.evvania.scep;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import app.credentials.CertificateStorage;
import app.di.ComponentHolder;
import app.log.LogSink;
import app.logging.Logger2;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.alarmscheduler.AlarmScheduler;
import com.evvania.kmsshared.alarmscheduler.EventType;
import com.evvania.kmsshared.settings.ScepSettingsSection;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.scep.domain.CertificateEnrollmentException;
import com.fenvevel.scep.model.ScepConnection;
import com.fenvevel.scep.model.ScepProfile;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.X509CertificateHolder;
import org.bouncycastle.cert.X509v3CertificateBuilder;
import org.bouncycastle.cert.jcajce.JcaCertStore;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.cms.CMSAbsentContent;
import org.bouncycastle.cms.CMSSignedData;
import org.bouncycastle.cms.CMSSignedDataGenerator;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.bouncycastle.pkcs.PKCS10CertificationRequest;
import org.jscep.message.CertRep;
import org.jscep.message.PkcsPkiEnvelopeDecoder;
import org.jscep.message.PkcsPkiEnvelopeEncoder;
import org.jscep.message.PkiMessage;
import org.jscep.message.PkiMessageDecoder;
import org.jscep.message.PkiMessageEncoder;
import org.jscep.transaction.Nonce;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.Licence;

@RunWith(RobolectricTestRunner.class)
public class ScepAutorenewalTest {
    private static final long DAY = 86_400_000L;

    @After
    public void releaseProcessState() throws ReflectiveOperationException {
        unnamed.ProcessState.release();
    }

    /**
     * A SCEP profile that a sync brings from the server is enrolled at the CA once protection has
     * started (licence as an activation leaves it), and the daily event that the start schedules
     * renews its certificate with a request signed by the certificate it replaces.
     */
    @Test
    public void serverProfileIsEnrolledAndRenewedByItsEvent() throws Exception {
        try (LocalCa ca = new LocalCa()) {
            Licence.activate(365 * DAY);
            start.BehindSdk.start();
            start.ServerPolicy.sync("{\"ScepConnectionList\": [{\"ScepConnectionName\": \"CA\","
                    + " \"ScepConnectionUrl\": \"" + ca.url() + "\", \"ScepConnectionChallengeType\": 0}],"
                    + " \"ScepProfileList\": [{\"ScepProfileName\": \"vpn\", \"ScepProfileConnectionName\": \"CA\","
                    + " \"ScepProfileConnectionSubjectName\": \"CN=device\", \"ScepProfilePrivateKeyLength\": 0,"
                    + " \"ScepProfileAutomaticCertificateRenewalEnabled\": true, \"ScepProfileAutoRenewalPeriodDays\": 30}]}");
            CertificateStorage storage = (CertificateStorage) KisMainIntents.appComponent.certificateStorageProvider.get();

            X509Certificate enrolled = awaitCertificate(storage, null);
            assertEquals(ca.certificate.getSubjectX500Principal(), enrolled.getIssuerX500Principal());
            assertEquals("CN=device", enrolled.getSubjectX500Principal().getName());

            AlarmScheduler scheduler = (AlarmScheduler) ComponentHolder.instance.getComponent().getAlarmScheduler();
            scheduler.mStorage.getEvent(EventType.ScepCertificatesAutorenewal).run();
            X509Certificate renewed = awaitCertificate(storage, enrolled);
            assertNotEquals(enrolled.getPublicKey(), renewed.getPublicKey());
            assertEquals("the renewal is signed by the certificate it replaces", enrolled, ca.signers.get(1));
        }
    }

    /** The certificate stored for the "vpn" profile once it differs from the given one. */
    private static X509Certificate awaitCertificate(CertificateStorage storage, X509Certificate previous) throws Exception {
        for (int i = 0; i < 600; i++) {
            // Settings changes reach their subscribers from the main looper.
            ShadowLooper.idleMainLooper();
            KeyStore.PrivateKeyEntry entry = storage.getPrivateKeyEntry("SCEP_vpn");
            if (entry != null && !entry.getCertificate().equals(previous)) {
                return (X509Certificate) entry.getCertificate();
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no certificate was installed for the profile");
    }

    /**
     * A SCEP CA on a loopback port, on jscep's message classes: it issues each request a
     * certificate valid for ten days and keeps the certificate that signed the request.
     */
    private static final class LocalCa implements AutoCloseable {
        private static final X500Name NAME = new X500Name("CN=Local CA");
        final KeyPair keys;
        final X509Certificate certificate;
        final List<X509Certificate> signers = new CopyOnWriteArrayList<>();
        private final HttpServer server;

        LocalCa() throws Exception {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
            certificate = issue(new JcaX509v3CertificateBuilder(NAME, BigInteger.ONE, new Date(System.currentTimeMillis() - DAY),
                    new Date(System.currentTimeMillis() + 365 * DAY), NAME, keys.getPublic()));
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/scep", exchange -> {
                String query = exchange.getRequestURI().getQuery();
                try {
                    byte[] body;
                    if (query.contains("GetCACaps")) {
                        body = "AES\nRenewal\nSHA-256\nPOSTPKIOperation\n".getBytes(StandardCharsets.US_ASCII);
                        exchange.getResponseHeaders().add("Content-Type", "text/plain");
                    } else if (query.contains("GetCACert")) {
                        body = certificate.getEncoded();
                        exchange.getResponseHeaders().add("Content-Type", "application/x-x509-ca-cert");
                    } else {
                        body = answer(new CMSSignedData(exchange.getRequestBody().readAllBytes()));
                        exchange.getResponseHeaders().add("Content-Type", "application/x-pki-message");
                    }
                    exchange.sendResponseHeaders(200, body.length);
                    exchange.getResponseBody().write(body);
                } catch (Exception e) {
                    exchange.sendResponseHeaders(500, -1);
                }
                exchange.close();
            });
            server.start();
        }

        String url() {
            return "http://localhost:" + server.getAddress().getPort() + "/scep";
        }

        private byte[] answer(CMSSignedData request) throws Exception {
            X509Certificate signer = new JcaX509CertificateConverter().getCertificate(
                    (X509CertificateHolder) request.getCertificates().getMatches(null).iterator().next());
            PkiMessage<?> message = new PkiMessageDecoder(signer, new PkcsPkiEnvelopeDecoder(certificate, keys.getPrivate()))
                    .decode(request);
            PKCS10CertificationRequest csr = (PKCS10CertificationRequest) message.getMessageData();
            long now = System.currentTimeMillis();
            X509Certificate issued = issue(new X509v3CertificateBuilder(NAME, BigInteger.valueOf(now), new Date(now - DAY),
                    new Date(now + 10 * DAY), csr.getSubject(), csr.getSubjectPublicKeyInfo()));
            signers.add(signer);
            CMSSignedDataGenerator issuedStore = new CMSSignedDataGenerator();
            issuedStore.addCertificates(new JcaCertStore(List.of(issued)));
            CertRep reply = new CertRep(message.getTransactionId(), Nonce.nextNonce(), message.getSenderNonce(),
                    issuedStore.generate(new CMSAbsentContent()));
            return new PkiMessageEncoder(keys.getPrivate(), certificate, new PkcsPkiEnvelopeEncoder(signer, "AES"))
                    .encode(reply).getEncoded();
        }

        private X509Certificate issue(X509v3CertificateBuilder builder) throws Exception {
            return new JcaX509CertificateConverter().getCertificate(
                    builder.build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        }

        @Override
        public void close() {
            server.stop(0);
        }
    }

    /**
     * The daily autorenewal asks the SCEP server only for the certificate inside its renewal
     * period; when the server can't renew it, the failure is logged.
     */
    @Test
    public void onlyTheDueCertificateIsRenewedAndItsFailureLogged() throws Exception {
        List<String> requests = new CopyOnWriteArrayList<>();
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        List<Throwable> errors = new CopyOnWriteArrayList<>();
        LogSink sink = (priority, tag, message, exception) -> {
            if (exception != null) errors.add(exception);
        };
        ((Set) Logger2.getInstance().sinks).add(sink);
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            Map<String, ScepConnection> connections = new HashMap<>();
            connections.put("due", new ScepConnection("due", ScepConnection.ScepProtocol.SCEP, base + "/due",
                    ScepConnection.ChallengeType.NONE, ""));
            connections.put("later", new ScepConnection("later", ScepConnection.ScepProtocol.SCEP, base + "/later",
                    ScepConnection.ChallengeType.NONE, ""));
            Map<String, ScepProfile> profiles = new HashMap<>();
            profiles.put("due", profile("due"));
            profiles.put("later", profile("later"));
            // The certificates first: a started SCEP plugin enrols the profiles that have none.
            CertificateStorage storage = (CertificateStorage) KisMainIntents.appComponent.certificateStorageProvider.get();
            store(storage, "SCEP_due", 3);
            store(storage, "SCEP_later", 365);
            ScepSettingsSection scep = ((SettingsProvider) KisMainIntents.appComponent.settingsProviderProvider.get()).getScepSettings();
            ScepSettingsSection.Editor editor = scep.edit();
            ((com.evvania.kmsshared.settings.AbstractSettingsSection.Editor) editor).putObject("ScepSettings", "connections", connections);
            ((com.evvania.kmsshared.settings.AbstractSettingsSection.Editor) editor).putObject("ScepSettings", "profiles", profiles);
            editor.commit();

            new ScepCertificatesAutorenewalPeriodicEvent(System.currentTimeMillis()).run();
            for (int i = 0; i < 300 && errors.stream().noneMatch(e -> e instanceof CertificateEnrollmentException); i++) {
                Thread.sleep(50);
            }

            assertTrue("no request reached the SCEP server for the due certificate",
                    requests.stream().anyMatch(r -> r.startsWith("/due")));
            assertFalse("a certificate outside its renewal period was renewed",
                    requests.stream().anyMatch(r -> r.startsWith("/later")));
            assertTrue("the failed renewal was not logged",
                    errors.stream().anyMatch(e -> e instanceof CertificateEnrollmentException));
        } finally {
            ((Set) Logger2.getInstance().sinks).remove(sink);
            server.stop(0);
        }
    }

    private static ScepProfile profile(String name) {
        return new ScepProfile(name, name, "CN=" + name, ScepProfile.PrivateKeyLength.SMALL,
                ScepProfile.PrivateKeyType.values()[0], Collections.emptyList(), true, 30);
    }

    private static void store(CertificateStorage storage, String alias, int daysLeft) throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=" + alias);
        long now = System.currentTimeMillis();
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(now - DAY), new Date(now + daysLeft * DAY), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        storage.setPrivateKey(alias, keys.getPrivate(), new X509Certificate[]{certificate});
    }
}
