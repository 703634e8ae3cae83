package com.evvania.endpoint.certificate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.security.KeyChain;

import androidx.fragment.app.FragmentActivity;

import app.antivirus.AppInfo;
import app.certs.CertificateFetcher;
import app.core3.ApplicationComponent;
import com.evvania.KisMainIntents;
import com.evvania.libadminkit.Certificate;
import com.evvania.libadminkit.CertificateEntry;

import java.math.BigInteger;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.cert.X509Certificate;
import java.util.Base64;
import java.util.Date;

import org.bouncycastle.asn1.x500.X500Name;
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter;
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder;
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PushedCertificateTest {

    /**
     * A VPN certificate handed over by the server reaches the certificate store with its key, and
     * the installer opened with it, once its password dialog is confirmed, starts the system
     * KeyChain install of the same PKCS#12 data.
     */
    @Test
    public void pushedVpnCertificateEndsInKeyChainInstall() throws Exception {
        ApplicationComponent component = KisMainIntents.appComponent;
        CertificateRepository repository = (CertificateRepository) component.certificateRepositoryProvider.get();

        new CertificateFetcher(new AppInfo(1, "user", "secret")).onResult(new CertificateEntry[]{vpnEntry()});
        CertificateEntry stored = null;
        for (int i = 0; i < 100 && (stored = repository.getCertificateByType(Certificate.Type.VPN)) == null; i++) {
            Thread.sleep(50);
        }
        assertNotNull("the pushed VPN certificate was not stored", stored);

        String alias = CertificateNames.getCertificateDisplayName(repository.repository, stored);
        byte[] pkcs12 = CertificateRepository.convertToPkcs12(repository.certificateStorage.getCertificate(alias),
                repository.certificateStorage.getPrivateKeyEntry(alias).getPrivateKey(), "1234", alias);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CertificateInstallerActivity.launch(host, pkcs12, "1234", false, false, alias, null);
        Intent installer = shadowOf(host).getNextStartedActivity();

        CertificateInstallerActivity activity = Robolectric.buildActivity(CertificateInstallerActivity.class, installer).setup().get();
        ShadowLooper.idleMainLooper();
        activity.launchInstall(false);
        Intent keyChain = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(KeyChain.createInstallIntent().getAction(), keyChain.getAction());
        assertEquals(alias, keyChain.getStringExtra("name"));
        assertArrayEquals(pkcs12, keyChain.getByteArrayExtra(CertificateFormat.Pkcs12.getExtraKey()));
    }

    private static CertificateEntry vpnEntry() throws Exception {
        KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
        generator.initialize(2048);
        KeyPair keys = generator.generateKeyPair();
        X500Name name = new X500Name("CN=vpn-user");
        Date now = new Date();
        X509Certificate certificate = new JcaX509CertificateConverter().getCertificate(new JcaX509v3CertificateBuilder(
                name, BigInteger.ONE, now, new Date(now.getTime() + 86_400_000L), name, keys.getPublic())
                .build(new JcaContentSignerBuilder("SHA256withRSA").build(keys.getPrivate())));
        Base64.Encoder base64 = Base64.getEncoder();
        return new CertificateEntry(Certificate.Type.VPN, base64.encodeToString(certificate.getEncoded()),
                base64.encodeToString(keys.getPrivate().getEncoded()));
    }
}
