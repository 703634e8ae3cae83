/*
 * Zero-argument callback tied to a RemoveAppInvisibleActivity: kind 0 just returns the activity,
 * and any other kind checks whether the target package is still installed and finishes the
 * activity with the matching result.
 */
package antivirus.dialogs;

import com.evvania.antivirus.dialogs.RemoveAppInvisibleActivity;
import com.evvania.antivirus.ThreatProcessedResult;
import device.id.HardwareIds;

/** A function that returns its activity or finishes it depending on whether its app is still installed. */
public final class AppRemovalTask implements kotlin.jvm.functions.Function0 {

    public final int kind;
    public final RemoveAppInvisibleActivity activity;

    public AppRemovalTask(RemoveAppInvisibleActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    /** Runs the task. */
    @Override
    public final Object invoke() {
        final RemoveAppInvisibleActivity activity = this.activity;
        switch (kind) {
            case 0: {
                return activity;
            }
            default: {
                // Every kind other than 0 lands here, for example 1 or -1; the installed check
                // picks AppRemoved or AppNotRemoved, and Unit is returned as the callback result.
                String appPackageName = activity.getTargetPackageName();
                if (!HardwareIds.isPackageInstalled(activity, appPackageName)) {
                    activity.finishWithResult(ThreatProcessedResult.AppRemoved);
                } else {
                    activity.finishWithResult(ThreatProcessedResult.AppNotRemoved);
                }
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
