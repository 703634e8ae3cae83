package com.evvania.gui.endpoint;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import adminserver.AdministrationServer;

import com.evvania.KisMainIntents;
import com.evvania.ViewIds;
import com.evvania.endpoint.KesGetCertificateProgressActivity;
import com.evvania.endpoint.certificate.CertificateRepository;
import com.evvania.endpoint.issues.VpnCertificateInstallationPendingIssue;
import com.evvania.issues.IssueController;
import com.evvania.issues.IssuesManager;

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
 * The pending VPN certificate issue that a certificate request raises, solved from the issues
 * screen.
 */
@RunWith(RobolectricTestRunner.class)
public class PendingVpnCertificateIssueTest {

    /**
     * Solving the pending VPN certificate issue leaves the pseudo password setting as the dialog
     * stored it, so the password typed for the certificate stays the one in use.
     */
    @Test
    public void solvingThePendingIssueKeepsThePseudoPasswordSetting() throws Exception {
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
            Robolectric.buildActivity(KesGetCertificateProgressActivity.class, shadowOf(dialog).getNextStartedActivity()).setup();

            IssuesManager issues = ((IssueController) KisMainIntents.appComponent.issuesProvider.get()).registry;
            String pending = "com.evvania.endpoint.issues.VpnCertificateInstallationPendingIssue";
            for (int i = 0; i < 600 && issues.issues.get(pending) == null; i++) {
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }
            ((VpnCertificateInstallationPendingIssue) issues.issues.get(pending)).solve(dialog);

            CertificateRepository repository = (CertificateRepository) KisMainIntents.appComponent.certificateRepositoryProvider.get();
            assertFalse(repository.settings.getCertificateSettings().isPseudoPasswordEnabled());
        }
    }
}
