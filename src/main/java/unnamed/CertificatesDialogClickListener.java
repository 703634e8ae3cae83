/*
 * Forwards each click to the certificates dialog's oneTimePassCheck, passing the clicked view.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.endpoint.KMSCertificatesDataDialog;

public final class CertificatesDialogClickListener implements View.OnClickListener {
    private KMSCertificatesDataDialog dialog;

    public CertificatesDialogClickListener(KMSCertificatesDataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.oneTimePassCheck(view);
    }
}
