/*
 * Handles the end of a certificate fetch. The received key pair is packed into a PKCS#12 bundle
 * protected by the stored certificate password. Type 2 is then saved into the server and
 * ExchangeSettings2 sections, and every other type is handed to the installer activity. On success
 * the progress activity title is marked successful. A missing connection opens the
 * connection-required screen, and any other exception, including a null certificate, goes to the
 * activity's error display.
 */
package unnamed;

import com.evvania.activation.gui.ConnectionRequiredReason;
import com.evvania.activation.gui.InternetConnectionRequiredActivity;
import com.evvania.endpoint.KesGetCertificateProgressActivity;
import com.evvania.endpoint.certificate.CertificateInstallerActivity;
import com.evvania.kmsshared.KMSLog;
import com.evvania.kmsshared.Utils;
import com.evvania.libadminkit.NoInternetException;
import com.evvania.libadminkit.flow.GetCertificatesStrategy$Finished;

import java.security.cert.CertificateException;

public final class CertificateFetchListener implements EventListener {
    private KesGetCertificateProgressActivity activity;

    private CertificateFetchListener(KesGetCertificateProgressActivity activity) {
        this.activity = activity;
    }

    public CertificateFetchListener(KesGetCertificateProgressActivity activity, InstallCertSwitchMap map) {
        this(activity);
    }

    @Override
    public final void onEvent(Event2 event) {
        GetCertificatesStrategy$Finished mEvent = (GetCertificatesStrategy$Finished)event;
        try {
            CertificateData certificate = mEvent.getCertificate();
            KesGetCertificateProgressActivity activity = this.activity;
            if (certificate == null) {
                // Thrown inside the try, so the general catch below shows it as an error.
                throw new CertificateException("Server has not passed the certificate");
            }
            KMSLog.debug("Certificate", "Installing certificate " + certificate.certType);
            String password = (String)((CertificateSettings)Settings2.instance.getSection(19)).getValue(1);
            // Type 1 gets the common name and is installed with the common flag set; every other
            // type gets the plain name.
            String certificateName = certificate.certType == 1 ? "SecurityCenterCertCommon" : "SecurityCenterCert";
            byte[] pack = AppUtils.makePkcs12(certificate.publicCert, certificate.privateKey, password, certificateName);
            if (certificate.certType == 2) {
                KMSLog.debug("Certificate", "Installing mail certificate");
                String base64Encode = Utils.base64Encode(pack);
                ServerSettings settings = (ServerSettings)Settings2.instance.getSection(16);
                // Holding the ServerSettings class lock keeps the three writes and the save
                // together for any other code that takes the same lock.
                synchronized (ServerSettings.class) {
                    settings.setValue(3, (Object)base64Encode);
                    settings.setValue(4, (Object)password);
                    // Key 5 is reset to false whenever a new mail certificate is stored; the
                    // success callback in this code sets it back to true.
                    settings.setValue(5, Boolean.valueOf(false));
                    settings.save();
                }
                ((ExchangeSettings2)Settings2.instance.getSection(27)).saveCertificate(pack, password);
                KMSLog.info("Mail certificate successfully installed");
            } else {
                KMSLog.debug("Certificate", "Installing regular certificate");
                CertificateInstallerActivity.launch(activity, pack, password, certificate.certType == 1, false, certificateName, null);
            }
            this.activity.updateTitle(true);
        } catch (NoInternetException e) {
            InternetConnectionRequiredActivity.start(this.activity, ConnectionRequiredReason.Synchronization);
        } catch (Exception e2) {
            this.activity.showError(e2);
        }
    }
}
