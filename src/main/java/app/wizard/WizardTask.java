package app.wizard;

import app.wizard2.AgreementsStep;

/**
 * Work for the agreements step on its executor. Kind 1, run when settings change: the step looks
 * again at whether the administrator has accepted the agreements, as it does when it resumes.
 */
public final class WizardTask implements Runnable {
    public final AgreementsStep step;
    public final int kind;

    public WizardTask(AgreementsStep step, int kind) {
        this.step = step;
        this.kind = kind;
    }

    @Override
    public void run() {
        if (kind == 1) {
            step.onResume();
        }
    }
}
