package certdialog;

import android.view.View;

import com.evvania.gui.endpoint.KMSCertificatesDataDialogActivity;

/**
 * Clicks on the certificate data dialog: kind 0 is the one-time password box, 1 the button that
 * requests the certificates, any other kind the cancel button.
 */
public final class CertificateDialogClickListener implements View.OnClickListener {
    public final KMSCertificatesDataDialogActivity activity;
    public final int kind;

    public CertificateDialogClickListener(KMSCertificatesDataDialogActivity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.activity.oneTimePassCheck(view);
                break;
            case 1:
                this.activity.requestCertificates(view);
                break;
            default:
                this.activity.cancel(view);
                break;
        }
    }
}
