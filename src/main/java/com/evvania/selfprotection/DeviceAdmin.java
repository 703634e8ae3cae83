/*
 * Device-admin receiver that ties admin callbacks to lock behaviour and anti-theft settings. A
 * disable request can trigger the lock screen. Disabling clears a pending anti-theft value and
 * announces the change on two event channels. A correct password applies that pending value once
 * and unlocks. Repeated wrong passwords can re-lock. A static counter tracks failures between
 * callbacks.
 */
package com.evvania.selfprotection;

import android.app.admin.DeviceAdminReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.AndroidEventType;
import com.evvania.KisMainIntents;
import com.evvania.R;
import com.evvania.events.DeviceAdminDisabledEvent;
import com.evvania.kmsshared.LockUtils;

import unnamed.ActivationUtils;
import unnamed.AntiTheftSettings;
import unnamed.AppContext;
import unnamed.GeneralSettings;
import unnamed.Settings2;

public class DeviceAdmin extends DeviceAdminReceiver {
    /**
     * Static, so the count survives across receiver instances within one process.
     */
    private static int failedPasswordAttempts;

    @Override
    public CharSequence onDisableRequested(Context context, Intent intent) {
        int i;
        // Settings section 6, key 27; a blank or missing value counts as no password (i stays 0).
        String password = (String) ((GeneralSettings) Settings2.instance.getSection(6)).getValue(27);
        if (StringUtils.isBlank(password)) {
            i = 0;
        } else {
            i = 1;
        }
        // Locks only when the policy forbids uninstall and a password is stored. The disable
        // request still goes on to super either way.
        if (!KisMainIntents.appComponent.settingsProvider.get().getSystemManagementSettings().isUninstallAllowed() && i != 0) {
            LockUtils.showLockScreen(true, context.getString(R.string.str_block_device_when_disable_device_admin), false);
        }
        return super.onDisableRequested(context, intent);
    }

    @Override
    public void onEnabled(Context context, Intent intent) {
        super.onEnabled(context, intent);
        AppContext.getComponents().publish(AndroidEventType.DeviceAdminEnabled.newEvent());
    }

    @Override
    public void onDisabled(Context context, Intent intent) {
        // Key 12 in anti-theft section 2 is reset to 0 and saved before the events go out.
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        antiTheftSettings.setValue(12, Long.valueOf(0));
        antiTheftSettings.save();
        AppContext.getComponents().publish(AndroidEventType.DeviceAdminDisabled.newEvent());
        KisMainIntents.appComponent.keyedEventRepositoryProvider.get().postEvent(DeviceAdminDisabledEvent.INSTANCE);
        super.onDisabled(context, intent);
    }

    @Override
    public void onPasswordSucceeded(Context context, Intent intent) {
        AntiTheftSettings antiTheftSettings = (AntiTheftSettings) Settings2.instance.getSection(2);
        long pendingValue = ((Long) antiTheftSettings.getValue(12)).longValue();
        // Zero means nothing is pending. Resetting and saving before the call applies a pending
        // value only once.
        if (pendingValue != 0) {
            antiTheftSettings.setValue(12, Long.valueOf(0));
            antiTheftSettings.save();
            ActivationUtils.setInactivityTime(context, pendingValue);
        }
        LockUtils.unlockDevice(false);
        failedPasswordAttempts = 0;
        super.onPasswordSucceeded(context, intent);
    }

    @Override
    public void onPasswordFailed(Context context, Intent intent) {
        // The counter advances only while section 6 key 5 is true, because && short-circuits. With
        // it true: first failure gives 1, second gives 2, which locks and resets to 0, and a third
        // failure gives 1 again.
        if (((Boolean) ((GeneralSettings) Settings2.instance.getSection(6)).getValue(5)).booleanValue() && ++failedPasswordAttempts == 2) {
            LockUtils.showLockScreen(false, null, false);
            failedPasswordAttempts = 0;
        }
        super.onPasswordFailed(context, intent);
    }

    @Override
    public void onPasswordChanged(Context context, Intent intent) {
        // Publishes the event and does not call super.
        AppContext.getComponents().publish(new DeviceAdmin$PasswordChanged());
    }
}
