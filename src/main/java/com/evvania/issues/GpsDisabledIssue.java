package com.evvania.issues;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.actions.SmsFindSettingsDialog;
import app.camerablock.CompatUtils;
import app.license.LicenseController;
import app.license.LicenseManager;
import app.license.LicenseStatus;
import app.galrevan.GalreVanController;
import app.galrevan.ManagedConfigurationsController;
import app.util.LicenseUtils;
import com.dorrarex.kts.antitheft.AntiThiefService;
import com.dorrarex.kts.antitheft.AntiThiefServiceImpl;
import com.dorrarex.kts.antitheft.KisAtCommandType;
import com.dorrarex.view.StringResourceIds;
import com.evvania.endpoint.SyncListener;
import com.evvania.endpoint.SyncManager;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.licensing.LicenseType;
import com.evvania.licensing.LicensedAction;

public final class GpsDisabledIssue extends AbstractIssue {
    private GpsDisabledIssue() {
        super(GpsDisabledIssue.class.getCanonicalName(), IssueType.Warning);
    }

    public static GpsDisabledIssue create(
            SyncListener synchronizationManager,
            AntiThiefService antiTheftService,
            LicenseController licenseManager,
            ManagedConfigurationsController managedConfigurationsProvider) {

        if (((GalreVanController) managedConfigurationsProvider).isUsingManagedConfigurations2()) {
            return null;
        }
        final LicenseStatus licenseInfo = ((LicenseManager) licenseManager).licenseInfo;
        final boolean isLicenseInvalid = licenseInfo.getLicenseType() == LicenseType.Trial && licenseInfo.isExpired();
        if (((SyncManager) synchronizationManager).isSyncDue() && (isLicenseInvalid || !LicenseUtils.isValid(licenseInfo))) {
            final AntiThiefServiceImpl antiTheftServiceImpl = (AntiThiefServiceImpl) antiTheftService;
            if (antiTheftServiceImpl.isInactive()) {
                return null;
            }

            final boolean isAfwPstricted = ((LicenseManager) antiTheftServiceImpl.licenseController).licenseInfo
                    .isActionAllowed(LicensedAction.DeviceOwnerRestrictions);
            //Передача местоположения запрещена политикой владельца устройства
            if (DeviceAdminChecker.isDeviceOwner(antiTheftServiceImpl.contextHolder.context) && isAfwPstricted
                    && antiTheftServiceImpl.settings.getSystemManagementSettings().isShareLocationProhibited()) {
                return null;
            }

            //Если команда не поддерживается, то пропущу
            if (!antiTheftServiceImpl.isCommandSupported(KisAtCommandType.GetDeviceLocation)) {
                return null;
            }
            return antiTheftServiceImpl.locationChecker.isGpsEnabled() ? null : new GpsDisabledIssue();

        }

        return null;
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_gps_inactive_description;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_gps_inactive_title;
    }

    @Override
    public final void solve(@Nullable FragmentActivity context) {
        FragmentManager fm = context.getSupportFragmentManager();
        CompatUtils.addFragmentIfAbsent(new SmsFindSettingsDialog(), "gps-disabled-dialog", fm);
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
