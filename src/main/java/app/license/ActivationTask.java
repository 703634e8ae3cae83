/*
 * License request that runs one of two activation paths on a LicenseManager, chosen by notMarket.
 * A value of 0 treats the payload as a String and calls applyActivation; any other value treats it
 * as an admin-kit command and calls storeLicenseKey. The interactive flag and failure reason pass
 * straight through to either call. Any Throwable from either path is logged to every registered
 * sink and then reported to the manager's callback as result 5 with -1.
 */
package app.license;

import com.evvania.licensing.LicenseController.Reason;
import com.evvania.licensing.LicenseRequest.Type;

import app.log.AppLog;
import app.logging.Logger2;

import java.util.Iterator;
import java.util.Set;

public final class ActivationTask extends LicenseRequest {
    public final Reason failureReason;
    public final boolean interactive;
    public final LicenseManager manager;
    public final int notMarket;
    public final Object payload;

    public ActivationTask(LicenseManager licenseManager, Type licenseRequest$Type, Reason licenseController$Reason, Object obj, boolean z, Reason licenseController$Reason2, int notMarket) {
        super(licenseRequest$Type, licenseController$Reason);
        this.notMarket = notMarket;
        this.manager = licenseManager;
        this.payload = obj;
        this.interactive = z;
        this.failureReason = licenseController$Reason2;
    }

    @Override
    public final String getDescription() {
        // Must agree with execute's choice: for notMarket 0 the payload is itself the description,
        // otherwise its activation code is used; a payload of the other type throws
        // ClassCastException.
        switch (this.notMarket) {
            case 0:
                return (String) this.payload;
        }
        return ((com.evvania.libadminkit.AdminKitCommand) this.payload).activationCode;
    }

    @Override
    public final void execute() {
        Reason licenseController$Reason = this.failureReason;
        switch (this.notMarket) {
            case 0:
                try {
                    LicenseManager.applyActivation(this.manager, (String) this.payload, this.interactive, licenseController$Reason);
                }
                catch (Throwable th) {
                    // Catching Throwable keeps a failing activation from escaping the task, while
                    // the callback below still learns of the failure.
                    String tag = AppLog.createTag("j");
                    Iterator iterator = ((Set) AppLog.instance().loggers).iterator();
                    while (iterator.hasNext()) {
                        ((app.log.LogSink) iterator.next()).error(tag, "Unhandled exception during license Activation2 process", th);
                    }
                    th.getMessage();
                    this.manager.licenseCallback.onActivationResult(this, 5, -1);
                }
                return;
        }
        try {
            LicenseManager.storeLicenseKey(this.manager, (com.evvania.libadminkit.AdminKitCommand) this.payload, this.interactive, licenseController$Reason);
        }
        catch (Throwable th) {
            String tag = AppLog.createTag("j");
            Iterator iterator = ((Set) AppLog.instance().loggers).iterator();
            while (iterator.hasNext()) {
                ((app.log.LogSink) iterator.next()).error(tag, "Unhandled exception during license Activation1 process", th);
            }
            th.getMessage();
            this.manager.licenseCallback.onActivationResult(this, 5, -1);
        }
    }
}
