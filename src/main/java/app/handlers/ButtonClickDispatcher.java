package app.handlers;

import android.content.DialogInterface;
import android.widget.EditText;

import com.evvania.endpoint.certificate.CertificateInstallTask;
import com.evvania.endpoint.certificate.CertificateWizardFragment;

/**
 * Dialog button listener whose action is chosen by kind. Kind 2: the certificate password dialog's
 * OK button, which retries the certificate installation with the typed password.
 */
public final class ButtonClickDispatcher implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object target;
    public final EditText editText;

    public ButtonClickDispatcher(int kind, Object target, EditText editText) {
        this.kind = kind;
        this.target = target;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind != 2) {
            throw new IllegalStateException("Unknown button kind " + kind);
        }
        CertificateWizardFragment fragment = (CertificateWizardFragment) target;
        // An AsyncTask runs only once, so every retry gets a new task.
        CertificateInstallTask task = new CertificateInstallTask(fragment);
        fragment.installTask = task;
        task.execute(new String[] { editText.getText().toString() });
    }
}
