/*
 * Dialog button handler that calls launchInstall(false) on the certificate installer activity and
 * then cancels the clicked dialog; the button index is ignored.
 */
package unnamed;

import android.content.DialogInterface;

import com.evvania.endpoint.certificate.CertificateInstallerActivity;

public final class CertificateCancelListener implements DialogInterface.OnClickListener {
    private CertificateInstallerActivity activity;

    public CertificateCancelListener(CertificateInstallerActivity certificateInstallerActivity) {
        this.activity = certificateInstallerActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int i) {
        this.activity.launchInstall(false);
        dialog.cancel();
    }
}
