/*
 * Progress dialog whose message is the license-activation string. It is shown and dismissed under
 * the fragment tag "u".
 */
package app.wizard2;

import app.camerablock.ProgressDialogFragment;

import com.dorrarex.view.StringResourceIds;

public class LicenseWizardDialog extends ProgressDialogFragment {
    public static final int DEFAULT_RESULT = 0;

    @Override
    public final String getMessage() {
        return getString(StringResourceIds.wizard_license_activation);
    }
}
