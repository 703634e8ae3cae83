package unnamed;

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
        switch (v.getId()) {
            case R.id.install_certificate_button:
                CertificateInstallerActivity.launch(fragment.context, fragment.certificateBytes, null, true, true, "SecurityCenterCertCommon", fragment.passwordMessage);
                break;
            default:
                break;
        }
    }
}
