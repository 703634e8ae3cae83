package com.dorrarex.kashell.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.KMSApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import trust.CertificateTrustManager;

@RunWith(RobolectricTestRunner.class)
public class KashellRemoteServiceTest {
    /** A self-signed certificate that no vendor root signed. */
    private static final String UNSIGNED_CHAIN =
            "-----BEGIN CERTIFICATE-----\n" +
            "MIICCjCCAXOgAwIBAgIUb8qXvlCppkSKl/o4EBtyQhFEIycwDQYJKoZIhvcNAQEL\n" +
            "BQAwFzEVMBMGA1UEAwwMa2FzaGVsbC10ZXN0MB4XDTI2MTIxNTE3NTYzMVoXDTM2\n" +
            "MTIxMjE3NTYzMVowFzEVMBMGA1UEAwwMa2FzaGVsbC10ZXN0MIGfMA0GCSqGSIb3\n" +
            "DQEBAQUAA4GNADCBiQKBgQDjoB7sexTh24sGDGk8ZHcVckfK2uksWnJQy+Y7/tHf\n" +
            "MHrH+OD3uOyucI+XNf9BDvJqwG2j6VCpMMusMeNztDWi56i/GWk9bjqzmwCf/SvI\n" +
            "VtQ8prv8Ojmwfo/AdiVnttBawdd3OUoMlwcXxmpHOWTvUSte0x6dvn5xJJspRDg3\n" +
            "iwIDAQABo1MwUTAdBgNVHQ4EFgQUJTOFLIdtXV7Ad5kkJft+/tHTUMwwHwYDVR0j\n" +
            "BBgwFoAUJTOFLIdtXV7Ad5kkJft+/tHTUMwwDwYDVR0TAQH/BAUwAwEB/zANBgkq\n" +
            "hkiG9w0BAQsFAAOBgQCzAQPOCglewUGSklAzm4qyvuhUrAbLCWFlh4V5mDq3slhy\n" +
            "QQ6lE095PsqZ0CITJ4vdUmYi7xdpWxD2PwBgYqFL2jZlngMW3QfP5xosA2zWLNoV\n" +
            "cNSD8htxYF/6719Xecipyu2IJOvSM0FqMpWUlO4iZIOh10KLta2MmOcW5CKA9g==\n" +
            "-----END CERTIFICATE-----\n" +
            "";

    /**
     * A test shell whose certificate chain is not signed by the vendor roots gets no session: the
     * service binds it to the do-nothing binder, which reports no licence state.
     */
    @Test
    public void unsignedShellCertificateGetsOnlyTheDoNothingBinder() throws Exception {
        KMSApplication app = (KMSApplication) RuntimeEnvironment.getApplication();
        File dir = app.getExternalFilesDir(null);
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, KashellSession.CHAIN_FILE_NAME))) {
            out.write(UNSIGNED_CHAIN.getBytes(StandardCharsets.US_ASCII));
        }
        KashellRemoteService service = Robolectric.buildService(KashellRemoteService.class).get();
        // As onCreate sets up the session.
        KashellSession session = new KashellSession();
        session.trustManager = new CertificateTrustManager(app,
                (app.cert.CertificateOperations) KisMainIntents.appComponent.certificateOperationsProvider.get());
        session.init();
        service.sessionState = session;

        assertFalse(session.isSessionActive());
        IKashellRemoteService binder = (IKashellRemoteService) service.onBind(new Intent());
        assertSame(service.restrictedService, binder);
        assertEquals(0, binder.getLicenseState());
    }
}
