/*
 * Loads a PKCS#12 certificate bundled in the app assets into memory when the page is built, then
 * tries to re-save it under a fixed password and to switch the prompt text so it shows that
 * password. The step's view has an install button whose listener receives this page. On resume, if
 * a flag in the certificate settings section is set, the system key-chain picker opens with a
 * callback that also holds this page. The certificateBytes and passwordMessage fields are the
 * state these helpers share.
 */
package unnamed;

import android.app.Dialog;
import android.security.KeyChain;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorrarex.components.webfilter.StreamUtilities;
import com.evvania.R;
import com.evvania.kmsshared.KMSLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

public class CertificateWizardPage extends WizardStep {
    private static final String TAG = CertificateWizardPage.class.getSimpleName();
    String passwordMessage;
    private Fragment hostFragment;
    byte[] certificateBytes;

    public CertificateWizardPage(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
        this.hostFragment = fragment;
        this.passwordMessage = this.app.getString(R.string.str_install_cert_password_dlg_msg_from_assets);
        InputStream open = null;
        try {
            open = this.context.getAssets().open("client.p12");
            // available() is taken as the whole asset length, and a single read is expected to
            // fill the array.
            this.certificateBytes = new byte[open.available()];
            open.read(this.certificateBytes);
        } catch (IOException e) {
            KMSLog.logException(e);
        } finally {
            StreamUtilities.silentClose(open);
        }
        // Runs only after the read attempt. If loading or storing fails, both fields keep their
        // earlier values, so the default asset message stays paired with the original bytes.
        convertCertificatePassword();
    }

    // Re-stores the bundled certificate under a simple password that is shown to the user
    private void convertCertificatePassword() {
        try {
            // The "BC" provider is requested by name; if it is missing, getInstance throws a
            // GeneralSecurityException subtype, which the empty catch absorbs.
            KeyStore instance = KeyStore.getInstance("PKCS12", "BC");
            instance.load(new ByteArrayInputStream(this.certificateBytes), "PKCS12_PASSWORD_PLACEHOLDER".toCharArray());
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            instance.store(byteArrayOutputStream, "1234".toCharArray());
            this.certificateBytes = byteArrayOutputStream.toByteArray();
            // The message is replaced only after store has succeeded, so the shown password always
            // matches the bytes actually held.
            this.passwordMessage = String.format(this.app.getString(R.string.str_install_cert_pseudo_password_dlg_msg_from_assets), new Object[]{"1234"});
        } catch (GeneralSecurityException e) {

        } catch (IOException e2) {
            KMSLog.d(TAG, "Failed to change password: " + e2.getMessage());
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The key-chain picker gets no key types, issuers, host or port (-1) and a fixed
        // preselected alias; the callback receives this page.
        if (((Boolean) ((CertificateSettings) Settings2.instance.getSection(19)).getValue(3)).booleanValue()) {
            KeyChain.choosePrivateKeyAlias(this.hostFragment.getActivity(), new PrivateKeyAliasCallback(this), new String[0], null, null, -1, "SecurityCenterCertCommon");
        }
    }

    @Override
    public final View createStepView(int buttonId) {
        View inflate = this.inflater.inflate(R.layout.wizard_certificate_install, null);
        ((Button) inflate.findViewById(R.id.install_certificate_button)).setOnClickListener(new InstallButtonClickListener(this));
        return inflate;
    }

    @Override
    public final Dialog createDialog(int id) {
        // The page defines no dialogs of its own.
        return null;
    }
}
