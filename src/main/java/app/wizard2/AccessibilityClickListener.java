/*
 * Routes the two buttons of the accessibility step by kind, reading and changing state only
 * through the AccessibilityStep it holds. Kind 0, the continue button, opens the system
 * accessibility settings unless the service is already enabled, in which case the step moves
 * forward. Every other kind, the skip button, records the skip in reports and analytics and then
 * moves forward.
 */
package app.wizard2;

import android.content.Context;
import android.view.View;

import com.norsavia.accessibility.AccessibilityStatus;
import com.evvania.accessibility.AccessibilityEventUpdater;
import com.evvania.analytics.application.actions.Analytics;
import com.evvania.kmsshared.settings.Settings;

import com.evvania.kmsshared.reports.Reports;
import app.sdk.SdkFacade;
import app.wizard.AccessibilitySettingsHelper;

/**
 * Обработка нажатий на кнопки вкладки специальных возможностей
 */
@SuppressWarnings("FieldCanBeLocal")
public final class AccessibilityClickListener implements View.OnClickListener {
    public final int kind;
    public final AccessibilityStep step;

    public AccessibilityClickListener(AccessibilityStep step, int kind) {
        this.kind = kind;
        this.step = step;
    }

    @Override
    public final void onClick(View v) {
        switch (kind) {
            case 0: {
                final AccessibilityStatus status = SdkFacade.getSdk().getAccessibilityStatus();
                // Any status other than ServiceEnabled counts as not enabled. The settings screen
                // is opened first, and on the same click the updater's prefs get action type 1.
                if (AccessibilityStatus.ServiceEnabled != status) {
                    final Settings settings = (Settings) step.getSettings();
                    AccessibilitySettingsHelper.openAccessibilitySettings((Context) step.context, settings);
                    ((AccessibilityEventUpdater) step.accessibilityProvider.get())
                            .prefs.setActionType(1);
                } else {
                    step.proceed();
                }
                break;
            }

            // Every kind other than 0 lands here. Report code 94 and the analytics skip are both
            // recorded before proceed() runs.
            default: {
                Reports.add(94);
                Analytics.DeviceManagement.AccessibilityState.skipped();
                step.proceed();
                break;
            }
        }
    }
}
