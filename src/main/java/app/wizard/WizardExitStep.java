/*
 * Final wizard step that closes the wizard's activity instead of showing screens; its screen and
 * step lookups throw if they are ever reached.
 */
package app.wizard;

import wizard.ui.WizardScreens;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.fenvevel.wizard.WizardStep;
import com.evvania.KisMainActivity;

public final class WizardExitStep extends WizardBase {

    @Override
    public final WizardScreens createScreens() {
        throw new UnsupportedOperationException("This method should not be called");
    }

    @Override
    public final void onCompleted(boolean completedNormally, boolean finishedPastEnd) {
        FragmentActivity activity = this.activity;
        activity.finish();
        // The main activity is started only when the wizard finished past its last step, after the
        // current activity is told to finish.
        if (finishedPastEnd) {
            activity.startActivity(new Intent(activity, KisMainActivity.class));
        }
    }

    @Override
    public final WizardStep determineStep() {
        throw new UnsupportedOperationException("This method should not be called");
    }

    public WizardExitStep(FragmentActivity activity) {
        super(activity);
    }
}
