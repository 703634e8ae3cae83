package com.evvania.endpoint.certificate;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.evvania.KisMainIntents;
import com.evvania.issues.IssueController;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import start.BehindSdk;
import start.Licence;
import start.ServerPolicy;

@RunWith(RobolectricTestRunner.class)
public class RootCertificatePolicyTest {

    private static final String ISSUE = "com.evvania.endpoint.issues.RootCertificateInstallationPendingIssue";

    /**
     * The policy's root certificates (Base64 DER and PEM; a broken one is skipped) are stored and
     * raise the issue that asks the user to install them; the next sync drops the one no longer listed.
     */
    @Test(timeout = 90000)
    public void policyRootsAreStoredWithTheIssueAndDroppedWhenNoLongerListed() throws Exception {
        ShadowEnvironment.addExternalDir("sdcard");
        Licence.activate();
        BehindSdk.start();
        IssueController issues = (IssueController) KisMainIntents.appComponent.locationModeChangeListenerProvider.get();
        issues.registry.getIssues();
        CertificateRepository repository = KisMainIntents.appComponent.certificateRepositoryProvider.get();
        String der = Base64.getEncoder().encodeToString(certificate("CN=Root CA"));
        String pem = "-----BEGIN CERTIFICATE-----\\n" + Base64.getEncoder().encodeToString(certificate("CN=Issuing CA"))
                + "\\n-----END CERTIFICATE-----\\n";

        ServerPolicy.sync("{\"RootCertificateList\": [" + root("Root CA", der) + ", " + root("Issuing CA", pem)
                + ", " + root("Broken", "bm90IGEgY2VydGlmaWNhdGU=") + "]}");
        await(() -> issues.registry.getIssues().get(ISSUE) != null);
        // The key store keeps its aliases in lower case.
        List<String> stored = repository.getNonSystemStorageAliases();
        assertTrue(stored.toString(), stored.contains("root_root ca") && stored.contains("root_issuing ca"));
        assertFalse(stored.contains("root_broken"));

        ServerPolicy.sync("{\"RootCertificateList\": [" + root("Issuing CA", pem) + "]}");
        await(() -> !repository.getNonSystemStorageAliases().contains("root_root ca"));
        assertTrue(repository.getNonSystemStorageAliases().contains("root_issuing ca"));
    }

    private static String root(String name, String content) {
        return "{\"CertificateName\": \"" + name + "\", \"CertificateContent\": \"" + content + "\"}";
    }

    private static byte[] certificate(String subject) throws Exception {
        KeyPair keys = KeyPairGenerator.getInstance("RSA").generateKeyPair();
        X500Name name = new X500Name(subject);
        return new JcaX509v3CertificateBuilder(name, BigInteger.ONE, new Date(), new Date(System.currentTimeMillis() + 86_400_000L),
                name, keys.getPublic()).build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();
    }

    private static void await(BooleanSupplier condition) throws InterruptedException {
        while (!condition.getAsBoolean()) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
