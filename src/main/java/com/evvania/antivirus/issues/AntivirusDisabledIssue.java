/*
 * Reports that real-time antivirus protection is switched off, as a critical issue whose solve
 * step opens the antivirus settings. checkDisabled is the only way to get an instance, since the
 * constructor is private.
 */
package com.evvania.antivirus.issues;

import app.license.LicenseController;
import app.license.LicenseManager;

import androidx.fragment.app.FragmentActivity;

import com.dorrarex.view.StringResourceIds;
import com.evvania.antivirus.rtp.MonitorMode;
import com.evvania.issues.AbstractIssue;
import com.evvania.issues.FunctionalArea;
import com.evvania.issues.IssueCategory;
import com.evvania.issues.IssueType;
import com.evvania.licensing.LicensedAction;
import com.evvania.settings.SettingsActivity;
import com.evvania.settings.SettingCheckers;

public final class AntivirusDisabledIssue extends AbstractIssue {

    private AntivirusDisabledIssue() {
        // The class name serves as the issue id, and the severity is always Critical.
        super(AntivirusDisabledIssue.class.getName(), IssueType.Critical);
    }

    /**
     * All three conditions are computed before the test, so the license cast and the settings
     * lookup run even when the mode is not Disabled. An issue is returned only when the feature is
     * licensed, the mode is Disabled and the monitor-mode setting key is available; otherwise the
     * result is null.
     */
    public static AntivirusDisabledIssue checkDisabled(MonitorMode monitorMode, LicenseController licenseController) {
        boolean isDisabled = monitorMode == MonitorMode.Disabled;
        boolean isFeatureAllowed = ((LicenseManager) licenseController).licenseInfo.isActionAllowed(LicensedAction.AntivirusProtection);
        boolean isAntivirusAvailable = SettingCheckers.defaultChecker.isKeyAvailable("AntivirusSettings:monitorMode");
        if (isFeatureAllowed && isDisabled && isAntivirusAvailable) {
            return new AntivirusDisabledIssue();
        }
        return null;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_enable;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.AntivirusDisabled;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_antivirus_disabled_title;
    }

    @Override
    public final void solve(FragmentActivity activity) {
        // Opens the settings screen directly on the AntiVirus category.
        SettingsActivity.start(activity, SettingsActivity.Category.AntiVirus);
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_antivirus_disabled_description;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.Antivirus;
    }
}
