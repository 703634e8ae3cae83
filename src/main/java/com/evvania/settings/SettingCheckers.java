/*
 * Holds a static registry, filled once when the class loads, that ties settings keys to the
 * licensed action and flag value they depend on, and builds availability checkers for preferences.
 * createChecker reads a checker class name from a preference's XML attributes, and
 * instantiateChecker creates that class by reflection, falling back to one shared default checker
 * when no name is given or creation fails.
 */
package com.evvania.settings;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import com.evvania.licensing.LicensedAction;
import app.log.AppLog;
import app.logging.Logger2;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public abstract class SettingCheckers {
    /**
     * Keys are "Section:setting" strings and values are SettingLicenseInfo; register uses put, so
     * a second registration of the same key replaces the first.
     */
    public static final HashMap registry = new HashMap<>();
    /**
     * One instance shared by every preference that names no checker or whose checker cannot be
     * created.
     */
    public static final AvailabilityChecker$SettingAvailabilityChecker defaultChecker = new AvailabilityChecker$SettingAvailabilityChecker(0);
    public static final String tag = SettingCheckers.class.getSimpleName();

    static {
        // Several keys may share one flag value: monitorMode, cloudCheckEnabled and
        // riskwareDetectionEnabled all map to AntivirusProtection with 1.
        LicensedAction protection = LicensedAction.AntivirusProtection;
        register("AntivirusSettings:monitorMode", protection, 1);
        register("AntivirusSettings:cloudCheckEnabled", protection, 1);
        register("AntivirusSettings:riskwareDetectionEnabled", protection, 1);
        register("AntivirusSettings:monitorScanMode", protection, 2);
        register("AntivirusSettings:monitorCleanMode", protection, 4);
        LicensedAction scan = LicensedAction.AntivirusScan;
        register("AntivirusSettings:onDemandScanMode", scan, 8);
        register("AntivirusSettings:onDemandCleanMode", scan, 16);
        register("AntivirusSettings:archivesCheckEnabled", scan, 32);
        register("AntivirusSettings:onDemandRiskwareDetectionEnabled", scan, 32);
        register("AntivirusSettings:scheduledScanPeriod", scan, 64);
        register("AntivirusSettings:scheduledScanDay", scan, 64);
        register("AntivirusSettings:scheduledScanTime", scan, 64);
        LicensedAction basesUpdate = LicensedAction.AntivirusBasesUpdate;
        // update registers with flags 0, while the other three keys of this action use 256.
        register("UpdateSettings:update", basesUpdate, 0);
        register("UpdateSettings:scheduledUpdatePeriod", basesUpdate, 256);
        register("UpdateSettings:scheduledUpdateDay", basesUpdate, 256);
        register("UpdateSettings:scheduledUpdateTime", basesUpdate, 256);
        LicensedAction antiThief = LicensedAction.AntiThief;
        register("AntiTheftSettings:blockEnabled", antiThief, 16384);
        register("AntiTheftSettings:wipeEnabled", antiThief, 2048);
        register("AntiTheftSettings:findEnabled", antiThief, 1048576);
        register("AntiTheftSettings:blockText", antiThief, 524288);
        register("AntiPhishingSettings:webFilterEnabled", LicensedAction.AntiPhishing, 536870912);
    }

    public static AvailabilityChecker$SettingAvailabilityChecker createChecker(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, com.dorrarex.view.StyleableResources.Preference, 0, 0);
        AvailabilityChecker$SettingAvailabilityChecker checker = instantiateChecker(a.getString(com.dorrarex.view.StyleableResources.Preference_checker));
        // The TypedArray is recycled as soon as the class name string has been read from it.
        a.recycle();
        return checker;
    }

    public static AvailabilityChecker$SettingAvailabilityChecker instantiateChecker(String className) {
        if (className != null) {
            try {
                // The named class needs a no-argument constructor and must be an
                // AvailabilityChecker$SettingAvailabilityChecker; a lookup, construction or cast
                // failure all land in the catch below.
                return (AvailabilityChecker$SettingAvailabilityChecker) Class.forName(className).newInstance();
            } catch (Exception e) {
                String message = "Could not instantiate " + className;
                String logTag = Logger2.buildTag(tag);
                // The warning, with the exception attached, goes to every sink registered on the
                // Logger2 instance.
                Iterator iterator = ((Set) Logger2.getInstance().sinks).iterator();
                while (iterator.hasNext()) {
                    ((AppLog) iterator.next()).warn(logTag, message, e);
                }
            }
        }
        // Reached for a null class name and after any failed instantiation.
        return defaultChecker;
    }

    public static void register(String settingKey, LicensedAction action, int flags) {
        SettingLicenseInfo info = new SettingLicenseInfo(action, flags);
        registry.put(settingKey, info);
    }

}
