/*
 * Dispatches the agreements page's click targets by kind. Kind 0 is the continue button. Kinds 1,
 * 2 and 3 open the details screen with codes 3, 6 and 7 for the EULA, KSN and GA buttons. Kind 4,
 * on the privacy-policy check box, refreshes the GDPR boxes. Every other kind, including the kind
 * 5 used for the open-policy button, opens the privacy policy help page.
 */
package app.wizard2;

import android.content.Context;
import android.view.View;

import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.view.StringResourceIds;
import com.evvania.AppPackageUtils;
import com.evvania.additional.gui.AboutDetailsActivity;
import com.evvania.kmsshared.KMSApplication;

import app.wizard.WizardBase;
import app.antivirus2.UiUtils;
import wizard.ui.WizardHost;

/**
 * Обработка нажатий на кнопки вкладки соглашений
 */
@SuppressWarnings("FieldCanBeLocal")
public final class AgreementClickListener implements View.OnClickListener {
    public final int kind;
    public final AgreementsStep step;

    public AgreementClickListener(AgreementsStep step, int kind) {
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                // Choices are saved and the boxes locked before any navigation. A completed wizard
                // finishes at once. Otherwise a loading dialog is shown until the application is
                // initialised; an application already initialised lets the step proceed at once.
                step.saveAgreements(true);
                // A completed wizard is finished through the hosting WizardActivity. A null
                // activity or a null wizard leaves the page as it is.
                if (step.getSettings().getWizardSettings().isCompleted()) {
                    final WizardHost host = (WizardHost) ((androidx.fragment.app.Fragment) step.fragment).getActivity();
                    final WizardBase wizard = (host != null) ? ((WizardActivity) host).wizard : null;
                    if (wizard != null) {
                        wizard.onCompleted(false, false);
                    }
                } else if (!((KMSApplication) step.application).initSuccessful) {
                    AppPackageUtils.showLoadingDialog(((androidx.fragment.app.Fragment) step.fragment).requireActivity());
                } else {
                    step.proceed();
                }
                break;
            }

            case 1: {
                AboutDetailsActivity.start(3, (Context) step.context);
                break;
            }

            case 2: {
                AboutDetailsActivity.start(6, (Context) step.context);
                break;
            }

            case 3: {
                AboutDetailsActivity.start(7, (Context) step.context);
                break;
            }

            case 4: {
                // A check box toggles before its click listener runs, so this sees the new state.
                // Unchecking the policy disables and clears both GDPR boxes.
                step.updateGdprCheckBoxes();
                break;
            }

            default: {
                final Context context = (Context) step.context;
                UiUtils.openHelpPage(StringResourceIds.privacy_policy_url, context);
                break;
            }
        }
    }
}
