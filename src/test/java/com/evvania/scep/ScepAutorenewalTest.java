package com.evvania.scep;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.credentials.CertificateStorage;
import app.log.LogSink;
import app.logging.Logger2;
import com.evvania.KisMainIntents;
import com.evvania.kmsshared.settings.ScepSettingsSection;
import com.evvania.kmsshared.settings.SettingsProvider;
import com.evvania.scep.domain.CertificateEnrollmentException;
import com.fenvevel.scep.model.ScepConnection;
import com.fenvevel.scep.model.ScepProfile;
import com.sun.net.httpserver.HttpServer;

import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScepAutorenewalTest {
    private static final long DAY = 86_400_000L;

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
            ScepSettingsSection scep = ((SettingsProvider) KisMainIntents.appComponent.settingsProviderProvider.get()).getScepSettings();
            ScepSettingsSection.Editor editor = scep.edit();
            ((com.evvania.kmsshared.settings.AbstractSettingsSection.Editor) editor).putObject("ScepSettings", "connections", connections);
            ((com.evvania.kmsshared.settings.AbstractSettingsSection.Editor) editor).putObject("ScepSettings", "profiles", profiles);
            editor.commit();
            CertificateStorage storage = (CertificateStorage) KisMainIntents.appComponent.certificateStorageProvider.get();
            store(storage, "SCEP_due", 3);
            store(storage, "SCEP_later", 365);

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
