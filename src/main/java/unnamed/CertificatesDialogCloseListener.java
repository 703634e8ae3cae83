/*
 * Click handler that closes the certificates dialog activity when its view is tapped, ignoring
 * which view it was.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.endpoint.KMSCertificatesDataDialog;

public final class CertificatesDialogCloseListener implements View.OnClickListener {
    private KMSCertificatesDataDialog dialog;

    public CertificatesDialogCloseListener(KMSCertificatesDataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view) {
        this.dialog.finish();
    }
}
