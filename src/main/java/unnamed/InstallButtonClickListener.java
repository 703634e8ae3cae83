/*
 * Launches CertificateInstallerActivity with the wizard page's certificate bytes, alias and
 * password message when the install button is clicked.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.evvania.R;
import com.evvania.endpoint.certificate.CertificateInstallerActivity;

final class InstallButtonClickListener implements View.OnClickListener {
    private CertificateWizardPage fragment;

    InstallButtonClickListener(CertificateWizardPage certificateWizardPage) {
        this.fragment = certificateWizardPage;
    }

    @Override
    public final void onClick(View v) {
        // Page fields are read at click time, so the intent carries the re-encoded bytes and
        // message if conversion succeeded; clicks from other views are ignored.
        switch (v.getId()) {
            case R.id.install_certificate_button:
                Intent intent = new Intent(fragment.context, CertificateInstallerActivity.class);
                intent.putExtra("CertData", fragment.certificateBytes);
                intent.putExtra("CertFromAssets", true);
                intent.putExtra("CertAlias", "SecurityCenterCertCommon");
                intent.putExtra("CertMessage", fragment.passwordMessage);
                fragment.context.startActivity(intent);
                break;
            default:
                break;
        }
    }
}
