package com.evvania.kmsshared.settings;

import android.os.Bundle;

import java.util.Calendar;

import app.galrevan.GalreVanLocks;
import app.logging.Logger2;

import com.evvania.endpoint.BooleanPolicyApplier;
import com.evvania.endpoint.EndpointTag;

/**
 * Reads the antivirus values of a managed configuration bundle into the antivirus section, and
 * converts the stored schedule day for the alarm scheduler.
 */
public final class AntivirusSettings {

    private static final String TAG = "SettingsImporterFromBundle";
    static final String SCAN_SCHEDULE_DAY = "ScanScheduleDay";
    static final String SCAN_SCHEDULE_TIME = "ScanScheduleTime";
    static final String USE_KSN_MODE = "UseKsnMode";
    static final String LOCK_FOR_CLOUD_CHECK = "LockForCloudCheck";

    private AntivirusSettings() {
    }

    /**
     * The schedule day as a Calendar day of the week. Schedules store Calendar days (Sunday 1 to
     * Saturday 7); a day never set (0) or out of range is Monday.
     */
    public static int akSchedDayToCalendar(int day) {
        if (day < Calendar.SUNDAY || day > Calendar.SATURDAY) {
            return Calendar.MONDAY;
        }
        return day;
    }

    /** "ScanScheduleDay" holds a Calendar day as text ("2" for Monday ... "1" for Sunday). */
    public static void convertScheduledScanDayFromEnum(AntivirusSettingsSection.Editor editor, Bundle bundle,
            EndpointTag endpointTag, GalreVanLocks locks) {
        Integer day = readDay(bundle, SCAN_SCHEDULE_DAY);
        if (day != null) {
            editor.setScheduledScanDay(day);
        }
    }

    /** "ScanScheduleTime" holds the time of day as "HH:mm". */
    public static void convertScheduledScanTimeFromString(AntivirusSettingsSection.Editor editor, Bundle bundle,
            EndpointTag endpointTag, GalreVanLocks locks) {
        Long time = readTime(bundle, SCAN_SCHEDULE_TIME);
        if (time != null) {
            editor.setScheduledScanTime(time);
        }
    }

    /** The cloud (KSN) check follows the KSN mode: it is off only for "Disabled". */
    public static void getCloudCheckEnabledFromBundle(AntivirusSettingsSection.Editor editor, Bundle bundle,
            EndpointTag endpointTag, GalreVanLocks locks) {
        if (bundle.containsKey(USE_KSN_MODE) && GalreVanLocks.isKeyLocked(bundle, LOCK_FOR_CLOUD_CHECK)) {
            String mode = bundle.getString(USE_KSN_MODE);
            if (mode == null) {
                logFailure(USE_KSN_MODE, null);
                return;
            }
            editor.setCloudCheckEnabled(SystemManagementSettings.mapKsnModeToServiceEnabled(mode));
        }
    }

    /** A locked day key as a Calendar day, or null when absent, unlocked or not a day. */
    static Integer readDay(Bundle bundle, String key) {
        if (!bundle.containsKey(key) || !GalreVanLocks.isKeyLocked(bundle, key)) {
            return null;
        }
        String value = bundle.getString(key, "");
        try {
            int day = Integer.parseInt(value.trim());
            if (day >= Calendar.SUNDAY && day <= Calendar.SATURDAY) {
                return day;
            }
        } catch (NumberFormatException e) {
            // logged below
        }
        logFailure(key, value);
        return null;
    }

    /** A locked "HH:mm" key as milliseconds since midnight, or null when absent, unlocked or bad. */
    static Long readTime(Bundle bundle, String key) {
        if (!bundle.containsKey(key) || !GalreVanLocks.isKeyLocked(bundle, key)) {
            return null;
        }
        String value = bundle.getString(key, "");
        String[] parts = value.trim().split(":");
        if (parts.length == 2) {
            try {
                int hours = Integer.parseInt(parts[0]);
                int minutes = Integer.parseInt(parts[1]);
                if (hours >= 0 && hours < 24 && minutes >= 0 && minutes < 60) {
                    return BooleanPolicyApplier.toTime(hours, minutes);
                }
            } catch (NumberFormatException e) {
                // logged below
            }
        }
        logFailure(key, value);
        return null;
    }

    static void logFailure(String key, String value) {
        Logger2.logMessage(TAG, "Failed to read value for a setting with the key: " + key + "; value was " + value);
    }
}
