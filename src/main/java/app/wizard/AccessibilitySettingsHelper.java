/*
 * Opens system settings screens from the wizard. One method picks a network settings screen from
 * the device's SIM, Wi-Fi-only and airplane-mode state, falling back to the main settings screen.
 * The other method allows access in the app's system management settings and opens accessibility
 * settings. Below Android 11 it then shows a hint that matches the current accessibility status.
 */
package app.wizard;

import accessibility2.AccessibilityUtils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import app.accessibility4.AccessibilityStatusMonitor;
import app.camerablock.CompatUtils;
import app.intents.IntentHelper;
import app.logging.Logger2;
import app.sdk.SdkFacade;

import com.dorrarex.view.StringResourceIds;
import com.norsavia.accessibility.AccessibilityStatus;
import com.norsavia.accessibility.OpenAccessibilitySettingsException;
import com.evvania.KisMainIntents;

public abstract class AccessibilitySettingsHelper {
    public static final int DEFAULT_FLAGS = 0;

    public static void openNetworkSettings(Activity activity) {
        String action;
        try {
            TelephonyManager telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            int simState;
            // With a usable SIM, mobile network settings are opened; otherwise Wi-Fi settings
            if (telephonyManager != null && (simState = telephonyManager.getSimState()) != 1 && simState != 0
                    && !KisMainIntents.appComponent.getDeviceCapabilities().isWifiOnly()) {
                // With airplane mode on, the wireless screen opens; otherwise the data roaming
                // screen opens.
                action = Settings.System.getInt(activity.getContentResolver(), "airplane_mode_on", 0) != 0 ? "android.settings.WIRELESS_SETTINGS" : "android.settings.DATA_ROAMING_SETTINGS";
            } else {
                action = "android.settings.WIFI_SETTINGS";
            }
            Intent intent = new Intent(action);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            // The fallback intent gets its task flag through IntentHelper instead of addFlags.
            Intent intent2 = new Intent("android.settings.SETTINGS");
            IntentHelper.ensureNewTask(activity, intent2);
            activity.startActivity(intent2);
        }
    }

    public static void openAccessibilitySettings(Context context, com.evvania.kmsshared.settings.Settings settings) {
        try {
            // The allow flag is committed before the screen opens and stays set even if opening
            // fails.
            settings.getSystemManagementSettings().edit().setAllowAccessAccessibilitySettings(true).commitWithoutEvent();
            AccessibilityStatusMonitor monitor = SdkFacade.getSdk();
            try {
                AccessibilityUtils.openAccessibilitySettings(monitor.context);
            } catch (ActivityNotFoundException notFound) {
                // A missing settings activity is turned into this exception, so the status check
                // and hints are skipped and only a log entry remains.
                throw new OpenAccessibilitySettingsException();
            }
            AccessibilityStatus status = monitor.getAccessibilityStatus();
            // From Android 11 on, no hint is shown.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) {
                if (AccessibilityStatus.PermissionGrantedButServiceNotEnabled == status) {
                    CompatUtils.showMessageResource(StringResourceIds.accessibility_settings_need_re_enable_hint, context);
                } else if (AccessibilityStatus.ServiceEnabled != status) {
                    CompatUtils.showMessageResource(StringResourceIds.accessibility_settings_hint, context);
                }
            }
        } catch (OpenAccessibilitySettingsException e) {
            Logger2.error("d", e);
        }
    }
}
