/*
 * Dialog click handler that finishes the wizard activity it was built with, whatever button was
 * pressed.
 */
package unnamed;

import android.content.DialogInterface;

import com.dorrarex.kts.gui.wizard.WizardActivity;

public final class WizardFinishDialogListener implements DialogInterface.OnClickListener {
    private WizardActivity activity;

    public WizardFinishDialogListener(WizardActivity wizardActivity) {
        this.activity = wizardActivity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.activity.finish();
    }
}
