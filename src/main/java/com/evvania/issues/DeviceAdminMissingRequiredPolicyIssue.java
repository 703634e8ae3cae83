package com.evvania.issues;

import android.app.admin.DeviceAdminInfo;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.license.LicenseController;
import app.license.LicenseManager;
import com.dorrarex.kts.antitheft.AntiThiefService;
import com.dorrarex.kts.antitheft.AntiThiefServiceImpl;
import com.dorrarex.view.StringResourceIds;
import com.evvania.kmsshared.AndroidForWorkSettings;
import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.PolicyChecker;
import com.evvania.kmsshared.settings.Settings;
import com.evvania.licensing.LicensedAction;
import com.evvania.permissions.PermissionListener;

import org.jetbrains.annotations.NotNull;

final class DeviceAdminMissingRequiredPolicyIssue extends AbstractIssue {
    private DeviceAdminMissingRequiredPolicyIssue() {
        super(DeviceAdminMissingRequiredPolicyIssue.class.getCanonicalName(), IssueType.Critical);
    }

    /***
     * Проблема создаётся, если при активной админке не выданы политика парольности или политика блокировки экрана.
     */
    public static DeviceAdminMissingRequiredPolicyIssue create(
        @NotNull final Context context,
        @NotNull final LicenseController licenseManager,
        @NotNull final AntiThiefService antiThiefService,
        @NotNull final Settings settings,
        @NotNull final PermissionListener permissionListener,
        @NotNull final AndroidForWorkSettings afwSettings) {

        boolean passwordPolicyMissing = false;
        boolean solidLockPolicyMissing = false;

        final boolean isActive =
            DeviceAdminChecker.isAdminActive(((AntiThiefServiceImpl) antiThiefService).contextHolder.context);

        final boolean isLicensed =
            ((LicenseManager) licenseManager).licenseInfo.isActionAllowed(LicensedAction.DeviceManagement);

        //Если программа не лицензирована - выходим
        if (isLicensed) {
            if (isActive) {
                final boolean passwordRequired =
                    settings.getSystemManagementSettings().isPasswordRequired();

                if (passwordRequired) {
                    final boolean policyAccepted =
                        settings.getGeneralSettings().getAcceptedDeviceAdminXmlVersion() >= 2 ||
                            DeviceAdminChecker.getDevicePolicyManager(context)
                                .hasGrantedPolicy(
                                    DeviceAdminChecker.getAdminComponent(context),
                                    DeviceAdminInfo.USES_POLICY_EXPIRE_PASSWORD);
                    //Выставляем флаг, если не выдана политика парольности
                    passwordPolicyMissing = !policyAccepted;
                }
            }

            if (isActive) {
                final boolean policyCheckEnabled = PolicyChecker.isEnabled(context, permissionListener);
                if (policyCheckEnabled) {
                    final boolean isCompliant =
                        PolicyChecker.isCompliant(afwSettings, settings.getSystemManagementSettings());
                    if (!isCompliant) {
                        final boolean policyAccepted =
                            settings.getGeneralSettings().getAcceptedDeviceAdminXmlVersion() >= 1 ||
                                DeviceAdminChecker.getDevicePolicyManager(context)
                                    .hasGrantedPolicy(
                                        DeviceAdminChecker.getAdminComponent(context),
                                        DeviceAdminInfo.USES_POLICY_DISABLE_KEYGUARD_FEATURES);
                        //Выставляем флаг, если не выдана политика блокировки экрана
                        solidLockPolicyMissing = !policyAccepted;
                    }
                }
            }

        }

        return (passwordPolicyMissing || solidLockPolicyMissing)
            ? new DeviceAdminMissingRequiredPolicyIssue()
            : null;
    }

    @Override
    public final int getDescriptionRes() {
        return StringResourceIds.issue_device_admin_missing_lockscreen_policy_description;
    }

    @Override
    public final int getTitleRes() {
        return StringResourceIds.issue_device_admin_missing_lockscreen_policy_title;
    }

    @Override
    public final void solve(@Nullable FragmentActivity context) {
        final ComponentName component =
            DeviceAdminChecker.getAdminComponent(context);
        final String adminHint =
            context.getString(StringResourceIds.str_device_admin_enable_info);
        final Intent intent =
            new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN)
                .putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, component)
                .putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, adminHint);
        context.startActivity(intent);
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
        return FunctionalArea.DeviceSecurity;
    }
}
