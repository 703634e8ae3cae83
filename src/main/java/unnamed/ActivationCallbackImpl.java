/*
 * Forwards a task's outcome to the owning LicenseController. Every outcome posts an event on the
 * component hub. Errors and successes also store an ActivationResult in owner.settings and wake
 * one thread waiting on refreshLock. A successful result is applied under stateLock, and the
 * license settings are saved, with setting 12 set to true first when the activation is a trial.
 */
package unnamed;

final class ActivationCallbackImpl implements ActivationCallback {
    private LicenseController owner;

    ActivationCallbackImpl(LicenseController licenseController) {
        this.owner = licenseController;
    }

    @Override // unnamed.ActivationCallback
    public final void onError(int i, String str, int i2) {
        this.owner.settings = new ActivationResult(false, i, str, null);
        synchronized (this.owner.refreshLock) {
            this.owner.refreshLock.notify();
        }
        AppContext.getComponentHub().post(new ErrorEvent(i2));
    }

    @Override // unnamed.ActivationCallback
    public final void onSuccess(int i, ActivationResult activationResult) {
        this.owner.settings = activationResult;
        synchronized (this.owner.stateLock) {
            if (activationResult.success) {
                this.owner.license = activationResult.licenseState;
                this.owner.applyLicense();
                LicenseSettings licenseSettings = (LicenseSettings) Settings2.instance.getSection(15);
                if (this.owner.license.getActivationState().isTrial()) {
                    licenseSettings.setValue(12, Boolean.valueOf(true));
                }
                licenseSettings.save();
            }
        }
        // The waiting thread is woken only after the license has been applied and saved under
        // stateLock.
        synchronized (this.owner.refreshLock) {
            this.owner.refreshLock.notify();
        }
        AppContext.getComponentHub().post(new SuccessEvent());
    }

    @Override // unnamed.ActivationCallback
    public final void onCancelled() {
        // Cancelling stores no result and wakes no waiter.
        AppContext.getComponentHub().post(new CancelledEvent());
    }
}
