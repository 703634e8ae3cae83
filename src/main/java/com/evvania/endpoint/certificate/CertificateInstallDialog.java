/*
 * Progress dialog shown while certificates install; it overrides only the message, which it reads
 * from a string resource.
 */
package com.evvania.endpoint.certificate;

import app.camerablock.ProgressDialogFragment;

import com.dorrarex.view.StringResourceIds;

public class CertificateInstallDialog extends ProgressDialogFragment {
    public static final int DEFAULT_DIALOG_CODE = 0;

    @Override
    public final String getMessage() {
        return getString(StringResourceIds.wizard_certificate_installation_dialog_text);
    }
}
