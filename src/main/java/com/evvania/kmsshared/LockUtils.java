package com.evvania.kmsshared;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.dorrarex.components.utils.StringUtils;
import com.evvania.R;
import com.evvania.antitheft.gui.DeviceAdminLockScreenActivity;
import com.evvania.antitheft.gui.LockInfoActivity;
import com.evvania.kmsshared.reports.Reports;

import unnamed.ActivationUtils;
import unnamed.AlarmCommand;
import unnamed.AntiTheftSettings;
import unnamed.AppContext;
import unnamed.Event2;
import unnamed.GeneralSettings;
import unnamed.Settings2;

/**
 * Lock/Unlock utility methods.
 */
public class LockUtils {

    private static final String TAG = LockUtils.class.getSimpleName();

    /**
     * Event object.
     */
    public static class DeviceUnlockedEvent implements Event2 {
        DeviceUnlockedEvent() {
        }
    }

    /**
     * Lock device.
     *
     * @return {@code true} if lock screen is displayed,
     *         {@code false} if lock screen cannot be displayed.
     */
    public static boolean lockDevice() {
        // Locks the device and shows the lock screen with no custom text and no legal notice.
        return showLockScreen(true, null, false);
    }

    /**
     * Show lock screen.
     *
     * @param lock could set to {@code false} to show lock screen only, without device locking.
     * @param customText the info text to show on lock screen
     * @param showLegalNotice {@code true} if need to show a legal notice on lock screen
     *
     * @return {@code true} if lock screen is displayed,
     *         {@code false} if lock screen cannot be displayed.
     */
    public static boolean showLockScreen(boolean lock, String customText, boolean showLegalNotice) {
        Context context = KMSApplication.appContext;
        ComponentName deviceAdminComponent = ActivationUtils.getDeviceAdminComponent(context);
        DevicePolicyManager dpm = (DevicePolicyManager)
                context.getSystemService(Context.DEVICE_POLICY_SERVICE);

        boolean isLocked = false;
        // The lock screen is shown only when the device admin is active and general setting 27 is
        // not blank; that same value is sent with report 19. Otherwise nothing is stored and false
        // is returned.
        if (dpm.isAdminActive(deviceAdminComponent) && !StringUtils.isBlank(
                (String) ((GeneralSettings) Settings2.instance.getSection(6))
                        .getValue(27))) {
            if (lock) {
                // perform lock
                try {
                    AntiTheftSettings antiTheftSettings =
                            (AntiTheftSettings) Settings2.instance.getSection(2);
                    long oldLockTimeout = (Long)
                            antiTheftSettings.getValue(12);
                    // Setting 12 keeps the inactivity timeout from before the first lock. 0 means
                    // nothing is stored yet, so a repeated lock keeps that first value instead of
                    // the 0 set below.
                    if (oldLockTimeout == 0) {
                        // if old lock timeout hasn't been stored yet
                        antiTheftSettings.setValue(12,
                                Long.valueOf(ActivationUtils.getInactivityTime(context)));
                        antiTheftSettings.save();
                    }

                    // If setting the timeout or the password throws, the error is only logged and
                    // lockNow is still attempted.
                    ActivationUtils.setInactivityTime(context, 0);
                    ActivationUtils.setDevicePassword(context,
                            ActivationUtils.getPasswordToken(), 1);
                } catch (Exception e) {
                    KMSLog.a(TAG, e.toString());
                }

                try {
                    // lockNow has its own try so that a failure here doesn't stop the lock screen
                    // activity from starting.
                    dpm.lockNow();
                } catch (Exception e) {
                    KMSLog.a(TAG, e.toString());
                }
            }

            Intent intent = new Intent(context, DeviceAdminLockScreenActivity.class);
            // NEW_TASK is required because the activity is started from the application context,
            // not from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
            // Null or blank text leaves the extra out.
            if (!StringUtils.isBlank(customText)) {
                intent.putExtra("DeviceAdminLockScreenActivity.customtext", customText);
            }
            intent.putExtra("DeviceAdminLockScreenActivity.showLegalNotice", showLegalNotice);
            context.startActivity(intent);

            Reports.add(19,
                    (String) ((GeneralSettings) Settings2.instance.getSection(6))
                            .getValue(27));

            isLocked = true;
        }
        // isLocked is true whenever the screen was started, even for lock == false. So flag 5 is
        // also set by show-only calls, and unlockDevice relies on that flag.
        if (isLocked) {
            // save status, that device is locked
            GeneralSettings generalSection = (GeneralSettings)
                    Settings2.instance.getSection(6);
            // Set and save run under the same class lock as in unlockDevice, so the two paths
            // don't interleave their writes.
            synchronized (GeneralSettings.class) {
                generalSection.setValue(5, Boolean.valueOf(true));
                generalSection.save();
            }
        }
        return isLocked;
    }

    /**
     * Unlock device.
     *
     * @param lockAfterUnlock {@code true} if device must be locked after unlocking
     * @return {@code true} if the device was unlocked successfully, {@code false} otherwise
     */
    public static boolean unlockDevice(boolean lockAfterUnlock) {
        boolean isUnlocked = false;
        GeneralSettings generalSection = (GeneralSettings)
                Settings2.instance.getSection(6);
        // Does nothing and returns false unless flag 5 was set by showLockScreen.
        if ((Boolean) generalSection.getValue(5)) {
            AlarmCommand.signal();

            Context context = KMSApplication.appContext;
            DevicePolicyManager dpm = (DevicePolicyManager)
                    context.getSystemService(Context.DEVICE_POLICY_SERVICE);
            ComponentName deviceAdminComponent = ActivationUtils.getDeviceAdminComponent(context);
            if (dpm.isAdminActive(deviceAdminComponent)) {
                try {
                    // Flags are changed only when clearPassword returns true. On failure flag 5
                    // stays true, so a later call can try again.
                    isUnlocked = ActivationUtils.clearPassword(context);
                    KMSLog.a(TAG, isUnlocked ? "Unlock succeeded" : "Unlock failed");

                    // save status, that device is unlocked by device admin
                    if (isUnlocked) {
                        synchronized (GeneralSettings.class) {
                            generalSection.setValue(5,
                                    Boolean.valueOf(false));
                            // Setting 36 is set in the same locked step that clears flag 5.
                            generalSection.setValue(36,
                                    Boolean.valueOf(true));
                            generalSection.save();
                        }

                        // DeviceUnlockedEvent is posted only on this path, after the lockNow
                        // attempt, whether or not lockNow succeeded.
                        if (lockAfterUnlock) {
                            // device lock is requested
                            // lock device
                            try {
                                dpm.lockNow();
                            } catch (Exception e) {
                                KMSLog.a(TAG, e.toString());
                            }

                            // notify about device unlock
                            AppContext.getComponentHub().post(new DeviceUnlockedEvent());
                        }

                        // notify user about unlocking their device
                        Intent lockInfoActivityIntent = LockInfoActivity
                                .createIntent(context, context.getString(R.string.str_device_admin_unlocked_dialog_info))
                                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                        Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS |
                                        Intent.FLAG_ACTIVITY_NO_HISTORY);
                        context.startActivity(lockInfoActivityIntent);
                    }
                } catch (Exception e) {
                    // Exceptions from clearing the password or starting the info activity are
                    // logged here, and the report and setActive below still run.
                    Log.e(TAG, "Unlock error: " + e);
                }

                // Report 20 is sent whenever the admin is active, even if the unlock failed.
                Reports.add(20,
                        (String) generalSection.getValue(27));

                AppContext.getHelper().startSync(true);
            }
        }
        return isUnlocked;
    }
}
