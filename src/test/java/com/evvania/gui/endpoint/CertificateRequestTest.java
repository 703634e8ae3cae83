package com.evvania.gui.endpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.endpoint.KesGetCertificateProgressActivity;
import com.evvania.endpoint.certificate.CertificateRepository;
import com.evvania.issues.IssueController;
import com.evvania.issues.IssuesManager;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import start.ServerPolicy;

/**
 * The certificate request of the additional settings: the login and password typed in its dialog
 * go to the administration server's GetCertificates, and the certificate that the server hands out
 * is stored; a VPN certificate stays pending its install into the system, raised as an issue.
 */
@RunWith(RobolectricTestRunner.class)
public class CertificateRequestTest {

    @Test
    public void typedCredentialsFetchTheServersCertificate() throws Exception {
        try (AdministrationServer server = AdministrationServer.start(0)) {
            ServerPolicy.pointAt(server);
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            KeyPair keys = generator.generateKeyPair();
            X500Name name = new X500Name("CN=jdoe");
            Date now = new Date();
            byte[] certificate = new JcaX509v3CertificateBuilder(name, BigInteger.ONE, now,
                    new Date(now.getTime() + 86_400_000L), name, keys.getPublic())
                    .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())).getEncoded();
            Base64.Encoder base64 = Base64.getEncoder();
            server.queueCertificate(3, base64.encodeToString(certificate), base64.encodeToString(keys.getPrivate().getEncoded()));

            KMSCertificatesDataDialogActivity dialog = Robolectric.buildActivity(KMSCertificatesDataDialogActivity.class).setup().get();
            ((EditText) dialog.findViewById(ViewIds.login)).setText("jdoe");
            ((EditText) dialog.findViewById(ViewIds.password)).setText("s3cret");
            dialog.findViewById(ViewIds.dialog_positive_button).performClick();
            Intent progress = shadowOf(dialog).getNextStartedActivity();
            assertEquals(KesGetCertificateProgressActivity.class.getName(), progress.getComponent().getClassName());
            Robolectric.buildActivity(KesGetCertificateProgressActivity.class, progress).setup();

            CertificateRepository repository = (CertificateRepository) KisMainIntents.appComponent.certificateRepositoryProvider.get();
            IssuesManager issues = ((IssueController) KisMainIntents.appComponent.issuesProvider.get()).registry;
            CertificateEntry stored = null;
            String pending = "com.evvania.endpoint.issues.VpnCertificateInstallationPendingIssue";
            for (int i = 0; i < 600 && ((stored = repository.getCertificateByType(Certificate.Type.VPN)) == null
                    || issues.issues.get(pending) == null); i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            assertNotNull("the server's certificate was not stored", stored);
            AdministrationServer.Request request = null;
            for (AdministrationServer.Request received : server.getReceived()) {
                if ("GetCertificates".equals(received.name)) {
                    request = received;
                }
            }
            assertNotNull(request);
            assertEquals("jdoe", request.fields.get("szwLogin"));
            assertEquals("s3cret", request.fields.get("szwPassword"));
            assertNotNull(issues.issues.get(pending));
        }
    }
}
