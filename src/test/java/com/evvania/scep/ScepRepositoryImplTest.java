package com.evvania.scep;

import static org.junit.Assert.assertTrue;

import app.credentials.CertificateStorage;
import app.featureflags.FeatureFlagChecker;
import codec.Base64Codec;

import com.fenvevel.scep.model.ScepProfile;
import com.sun.net.httpserver.HttpServer;

import java.lang.reflect.Proxy;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.Date;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Dispatchers;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.After;
import org.junit.Test;

/** SCEP enrolment and renewal stop on what the CA advertises, before any request is sent. */
public class ScepRepositoryImplTest {
    private HttpServer server;

    /** A CA on a loopback port answering GetCACaps with the given capabilities. */
    private String caAdvertising(String caps) throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/scep", exchange -> {
            byte[] body = caps.getBytes(StandardCharsets.US_ASCII);
            exchange.getResponseHeaders().add("Content-Type", "text/plain");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        return "http://localhost:" + server.getAddress().getPort() + "/scep";
    }

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    private static ScepRepositoryImpl repository() {
        CertificateStorage untouched = (CertificateStorage) Proxy.newProxyInstance(
                CertificateStorage.class.getClassLoader(), new Class<?>[] {CertificateStorage.class},
                (proxy, method, args) -> {
                    throw new AssertionError("no key is stored before the CA is judged: " + method.getName());
                });
        return new ScepRepositoryImpl(chain -> { }, Dispatchers.getIO(), untouched,
                new FeatureFlagChecker(flag -> true), new Base64Codec());
    }

    @Test
    public void renewalIsRefusedWhenTheCaDoesNotOfferIt() throws Exception {
        String url = caAdvertising("POSTPKIOperation\nSHA-256\n");
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(1024);
        KeyPair pair = generator.generateKeyPair();
        X500Name name = new X500Name("CN=device");
        X509Certificate issued = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86_400_000L), name,
                pair.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(pair.getPrivate())));

        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                repository().renewCertificate(url, issued, 1024, pair.getPrivate(), continuation));
        assertTrue(result instanceof ScepFailure);
        assertTrue(((ScepFailure) result).getFailInfo(), ((ScepFailure) result).getFailInfo().contains("renewal"));
    }

    @Test
    public void enrolmentStopsWhenTheCaOffersNoSafeDigest() throws Exception {
        String url = caAdvertising("POSTPKIOperation\nDES3\nSHA-1\n");
        Object result = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) ->
                repository().enroll(url, 1024, "CN=device", "secret", ScepProfile.PrivateKeyType.SIGNING,
                        Collections.emptyList(), continuation));
        assertTrue(result instanceof ScepFailure);
        assertTrue(((ScepFailure) result).getFailInfo(), ((ScepFailure) result).getFailInfo().contains("No safe algorithm"));
    }
}
