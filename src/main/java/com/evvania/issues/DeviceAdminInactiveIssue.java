package com.evvania.issues;

import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.util.LicenseUtils;

import android.app.Activity;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.dorrarex.kts.antitheft.AntiThiefService;
import com.dorrarex.kts.antitheft.AntiThiefServiceImpl;
import com.dorrarex.kts.gui.wizard.WizardActivity;
import com.dorrarex.view.StringResourceIds;
import com.fenvevel.wizard.WizardStep;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.licensing.LicenseType;

final class DeviceAdminInactiveIssue extends AbstractIssue {

    private DeviceAdminInactiveIssue() {
        super(DeviceAdminInactiveIssue.class.getCanonicalName(), IssueType.Critical);
    }

    public static DeviceAdminInactiveIssue create(AntiThiefService antiThiefService,
            SyncListener synchronizationManager,
            LicenseController licenseManager,
            ManagedConfigurationsController managedConfigurationsProvider,
            boolean isFirstSynchronization) {

        if (((GalreVanController) managedConfigurationsProvider).isUsingManagedConfigurations2()) {
            return null;
        }

        LicenseStatus licenseInfo = ((LicenseManager) licenseManager).licenseInfo;
        boolean isLicenseInvalid = licenseInfo.getLicenseType() == LicenseType.Trial && licenseInfo.isExpired();

        return ((SyncManager) synchronizationManager).isSyncDue()
                && (isLicenseInvalid || !LicenseUtils.isValid(licenseInfo))
                && (isFirstSynchronization
                || !DeviceAdminChecker.isAdminActive(((AntiThiefServiceImpl) antiThiefService).contextHolder.context))
                ? new DeviceAdminInactiveIssue()
                : null;
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_device_admin_inactive_description;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_device_admin_inactive_title;
    }

    @Override
    public final void solve(@Nullable FragmentActivity context) {
        FragmentActivityProvider activityProvider = new FragmentActivityProvider(context);
        Activity activity = (Activity) activityProvider.invoke();
        WizardActivity.start(activity, WizardStep.DeviceAdmin, false);
    }

    @Override
    public final int getSolveButtonRes() {
        return StringResourceIds.issue_solve_button_allow;
    }

    @Override
    public final IssueCategory getCategory() {
        return IssueCategory.DangerousSettings;
    }

    @Override
    public final FunctionalArea getFunctionalArea() {
        return FunctionalArea.AntiTheft;
    }
}
