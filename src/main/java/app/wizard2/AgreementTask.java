/*
 * Deferred agreement actions. Kind 0 acts only when the EULA was not accepted by an admin: it
 * saves without the improvement choices unless the step has already finished, then proceeds. Any
 * other kind saves without the improvement choices, then proceeds if application init succeeded,
 * or shows the loading dialog if it did not.
 */
package app.wizard2;

import com.evvania.AppPackageUtils;
import com.evvania.kmsshared.KMSApplication;

/**
 * Отложенные действия вкладки соглашений
 */
@SuppressWarnings("FieldCanBeLocal")
public final class AgreementTask implements Runnable {
    public final int kind;
    public final AgreementsStep step;

    public AgreementTask(AgreementsStep step, int kind) {
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                if (!step.eulaAcceptedByAdmin) {
                    // finished is set at the end of saveAgreements, so this guard skips a second
                    // save after the continue button has already saved.
                    if (!step.finished) {
                        step.saveAgreements(false);
                    }
                    step.proceed();
                }
                break;
            }

            default: {
                step.saveAgreements(false);
                if (!((KMSApplication) step.application).initSuccessful) {
                    AppPackageUtils.showLoadingDialog(((androidx.fragment.app.Fragment) step.fragment).requireActivity());
                } else {
                    step.proceed();
                }
                break;
            }
        }
    }
}
