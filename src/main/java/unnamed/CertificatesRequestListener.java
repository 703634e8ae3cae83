/*
 * Click handler that forwards a tap to the certificates dialog's requestCertificates, passing
 * along the tapped view.
 */
package unnamed;

import android.view.View;

import com.evvania.gui.endpoint.KMSCertificatesDataDialog;

public final class CertificatesRequestListener implements View.OnClickListener {
    private KMSCertificatesDataDialog dialog;

    public CertificatesRequestListener(KMSCertificatesDataDialog dialog) {
        this.dialog = dialog;
    }

    @Override
	public final void onClick(View view) {
        this.dialog.requestCertificates(view);
    }
}
