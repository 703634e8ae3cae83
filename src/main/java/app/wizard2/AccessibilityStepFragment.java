/*
 * A variant of the accessibility page whose continue button is handled by this object and whose
 * skip button, relabelled as cancel, only re-runs onResume. Continue opens the system
 * accessibility settings while the service is not enabled, and otherwise completes the wizard
 * through the hosting WizardActivity. onResume completes the wizard once the service is on, after
 * first clearing the allow-access-accessibility-settings flag. No listeners are registered here,
 * so progress is driven only by resumes and clicks.
 */
package app.wizard2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.view.BoldTagFormatter;
import com.dorrarex.view.StringResourceIds;
import com.norsavia.accessibility.AccessibilityStatus;
import com.evvania.accessibility.AccessibilityEventUpdater;
import com.evvania.kmsshared.settings.Settings;

import app.antivirus3.LockerReportsTracker;
import javax.inject.Provider;
import app.sdk.SdkFacade;
import app.wizard.AccessibilitySettingsHelper;
import app.wizard.WizardBase;
import scep.transaction.ScepTransactionBase;
import wizard.ui.WizardHost;
import wizard.ui.WizardLayouts;
import wizard.ui.WizardViewIds;

/**
 * Шаг визарда. Вкладка специальных возможностей
 */
public final class AccessibilityStepFragment extends ScepTransactionBase
        implements View.OnClickListener {
    public Provider provider;

    @Override
    public final View createView(Bundle savedInstanceState) {
        // Adds the accessibility info on top of the base view. createView casts viewProvider to
        // BoldTagFormatter, so it must hold one.
        final View view = super.createView(savedInstanceState);
        LockerReportsTracker.setupAccessibilityInfo(view, (BoldTagFormatter) this.viewProvider);
        return view;
    }

    @Override
    public final View inflateView() {
        final View view = ((LayoutInflater) inflater).inflate(WizardLayouts.wizard_accessibility, null);

        // Нажатие на кнопку Продолжить
        final Button continueButton = (Button) view.findViewById(WizardViewIds.button_next);
        continueButton.setOnClickListener(this);

        // Нажатие на кнопку Пропустить
        final Button skipButton = (Button) view.findViewById(WizardViewIds.wizard_accessibility_skip);
        skipButton.setText(StringResourceIds.accessibility_cancel_button);
        // Cancel does what a resume does. If the service was turned on in the meantime the wizard
        // completes; otherwise the click has no effect.
        skipButton.setOnClickListener(btn -> onResume());

        return view;
    }


    public AccessibilityStepFragment(LayoutInflater inflater, androidx.fragment.app.Fragment fragment) {
        super(inflater, fragment);
    }

    @Override
    public final void onClick(View v) {
        final AccessibilityStatus status = SdkFacade.getSdk().getAccessibilityStatus();
        if (AccessibilityStatus.ServiceEnabled != status) {
            ((AccessibilityEventUpdater) provider.get())
                    .prefs.setActionType(2);
            final Settings settings = (Settings) getSettings();
            AccessibilitySettingsHelper.openAccessibilitySettings((Context) context, settings);
        } else {
            // getActivity() can return null while the fragment is detached. A null host or a null
            // wizard skips completion without an error.
            final WizardHost host = (WizardHost) ((androidx.fragment.app.Fragment) fragment).getActivity();
            final WizardBase wizard = (host != null) ? ((WizardActivity) host).wizard : null;
            if (wizard != null) {
                wizard.onCompleted(false, false);
            }
        }
    }

    @Override
    public final void onResume() {
        AccessibilityStatus status = SdkFacade.getSdk().getAccessibilityStatus();
        if (AccessibilityStatus.ServiceEnabled == status) {
            // The flag is committed before completion is requested, so it is already stored when
            // the wizard finishes.
            getSettings().getSystemManagementSettings().edit()
                    .setAllowAccessAccessibilitySettings(false)
                    .commitWithoutEvent();
            final WizardHost host = (WizardHost) ((androidx.fragment.app.Fragment) fragment).getActivity();
            final WizardBase wizard = (host != null) ? ((WizardActivity) host).wizard : null;
            if (wizard != null) {
                wizard.onCompleted(false, false);
            }
        }
    }
}
