/*
 * Reports a Warning issue when the web filter is off but could be turned on. The factory returns
 * null when managed configurations 2 are in use. Otherwise it requires five conditions: the last
 * sync went to the same address, the license allows AntiPhishing, KSN is enabled, the web filter
 * is disabled, and the filter's settings key is available. Solving opens the settings screen on
 * the WebProtection category.
 */
package com.evvania.issues;

import androidx.fragment.app.FragmentActivity;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import alvebex.KsnController;
import alvebex.CloudCheckProvider;

import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.licensing.LicensedAction;
import com.evvania.settings.SettingCheckers;
import com.evvania.settings.SettingsActivity;

final class AntiPhishingDisabledIssue extends AbstractIssue {

    public static AntiPhishingDisabledIssue createIfDisabled(Settings settings, LicenseController licenseController,
                                                             ManagedConfigurationsController managedConfigurationsController,
                                                             CloudCheckProvider cloudCheckProvider, SyncListener syncListener) {
        // This check comes first, so under managed configurations 2 no other setting, license or
        // sync state is read.
        if (((GalreVanController) managedConfigurationsController).isUsingManagedConfigurations2()) {
            return null;
        }
        boolean webFilterEnabled = settings.getAntiPhishingSettings().isWebFilterEnabled();
        boolean isKsnEnabled = ((KsnController) cloudCheckProvider).isKsnEnabled();
        boolean isWebFilterLicensed = ((LicenseManager) licenseController).licenseInfo.isActionAllowed(LicensedAction.AntiPhishing);
        boolean isCorrectBackend = ((SyncManager) syncListener).isLastSyncSameAddress();
        // The key uses the form Section:field. If the default checker reports it unavailable, the
        // user could not change the setting, and no issue is raised.
        final boolean canBeEnabledByUser = SettingCheckers.defaultChecker.isKeyAvailable(
                "AntiPhishingSettings:webFilterEnabled");
        // All five must hold. For example, KSN disabled with the filter off still yields null.
        if (isCorrectBackend && isWebFilterLicensed && isKsnEnabled && !webFilterEnabled && canBeEnabledByUser) {
            return new AntiPhishingDisabledIssue();
        }
        return null;
    }

    private AntiPhishingDisabledIssue() {
        // Warning type means the inherited isIgnored returns true for this issue.
        super("com.evvania.issues.AntiPhishingDisabledIssue", IssueType.Warning);
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_web_filter_inactive_title;
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_web_filter_inactive_description;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.WebFilter;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.WebControlDisabled;
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_enable;
    }

    @Override
    public final void solve(FragmentActivity activity) {
        // The solve action opens the WebProtection settings category and changes no setting
        // itself.
        SettingsActivity.start(activity, SettingsActivity.Category.WebProtection);
    }
}
