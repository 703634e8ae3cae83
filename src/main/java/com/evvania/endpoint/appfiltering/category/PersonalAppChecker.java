package com.evvania.endpoint.appfiltering.category;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.featureflags.FeatureFlagChecker;
import app.logging.Logger2;
import appcontrol.AppChecker;

import com.evvania.endpoint.appfiltering.MissingApp;
import com.evvania.libadminkit.settings.appcontrol.AppControlEntry;
import com.fenvevel.featureflags.FeatureFlags;

import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import text.StringUtils;

/**
 * Checks app-control entries against the apps installed in the personal space of this device. An
 * entry's app is missing when its package is not installed or, with the app-control update
 * feature on, when the installed version name does not wholly match the entry's version pattern.
 * A bad pattern is logged and the app counts as present, as on the work-profile side.
 */
public final class PersonalAppChecker implements AppChecker {
    private final Context context;
    private final FeatureFlagChecker featureFlags;

    public PersonalAppChecker(Context context, FeatureFlagChecker featureFlags) {
        this.context = context;
        this.featureFlags = featureFlags;
    }

    @Override
    public boolean matches(AppControlEntry entry) {
        return findMissingApp(entry) == null;
    }

    @Override
    public MissingApp findMissingApp(AppControlEntry entry) {
        final PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(entry.packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return new MissingApp(entry, MissingApp.Reason.NotInstalled, false, null);
        }
        if (featureFlags.isEnabled(FeatureFlags.FEATURE_5959393_APP_CONTROL_UPDATE) && StringUtils.hasText(entry.version)) {
            final String version = info.versionName != null ? info.versionName : "";
            try {
                if (!Pattern.matches(entry.version, version)) {
                    return new MissingApp(entry, MissingApp.Reason.VersionMismatch, false, version);
                }
            } catch (PatternSyntaxException e) {
                Logger2.warn("s", e);
            }
        }
        return null;
    }
}
