/*
 * First wizard step: shows a welcome layout with a continue button in either orientation. A press
 * records in general settings that the welcome was shown and then moves to the next step. The step
 * cannot be skipped and provides no dialog.
 */
package unnamed;

import android.app.Dialog;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.evvania.R;

public final class WelcomeScreen extends WizardStep implements View.OnClickListener {

    public WelcomeScreen(LayoutInflater layoutInflater, Fragment fragment) {
        super(layoutInflater, fragment);
    }

    @Override
    public final Dialog createDialog(int id) {
        return null;
    }

    @Override
    public final View createStepView(int orientation) {
        // Orientations 0 and 1 share one layout; the fragment passes 0 for portrait or 1
        // otherwise, and any other value throws.
        switch (orientation) {
            case 0:
            case 1: {
                View view = inflater.inflate(R.layout.wizard_welcome_kts, null);

                Button btnNext = (Button) view.findViewById(R.id.btnNext);
                btnNext.setText(R.string.str_intro_screen_continue_btn);
                btnNext.setOnClickListener(this);
                return view;
            }
            default: {
                throw new RuntimeException("Unsupported screen configuration");
            }
        }
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnNext: {
                // Disabled first, so a repeated tap cannot save and advance twice.
                v.setEnabled(false);
                markShown();
                proceedToNextStep();
                break;
            }
        }
    }

    @Override
    public final boolean isSkippable() {
        return false;
    }

    private void markShown() {

        GeneralSettings generalSettings = (GeneralSettings) Settings2.instance.getSection(6);
        // The write and the save happen under a lock on the settings class, so other code that
        // locks the same class cannot interleave with them.
        synchronized (GeneralSettings.class) {
            generalSettings.setValue(28, Boolean.valueOf(true));
            generalSettings.save();
        }
    }
}
