/*
 * Builds the managed profile provisioning intent and answers related checks. These cover whether
 * provisioning is supported, whether the device can start it, whether the app may start activities
 * now, and whether all-files access still has to be requested after the profile was created. The
 * static methods work from their arguments or from global state. The instance keeps a context and
 * settings, and caches the support answer after its first query.
 */
package com.evvania.endpoint.androidforwork;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PersistableBundle;

import com.evvania.kmsshared.DeviceAdminChecker;
import com.evvania.kmsshared.settings.Settings;
import app.di.ComponentHolder;
import app.intents.IntentHelper;
import app.strings.StringUtils2;

public final class ProvisioningHelper implements ProvisioningApi {
    /**
     * Null until isProvisioningSupportedCached first runs; after that it holds that answer for the
     * rest of this instance's life.
     */
    public Boolean cachedProvisioningSupport;
    public final Context context;
    public final Settings settings;
    public final ProfileSyncMarker profileState;

    public ProvisioningHelper(Context context, Settings settings, ProfileSyncMarker actionRequester) {
        this.context = context;
        this.settings = settings;
        this.profileState = actionRequester;
    }

    /**
     * certificate and key go into the admin extras bundle under "cert" and "key". Pass null or empty
     * values to leave the bundle out.
     */
    public static Intent createProvisioningIntent(Context context, String certificate, String key) {
        Intent intent = new Intent("android.app.action.PROVISION_MANAGED_PROFILE");
        // From API 23 on the admin is named by its component; earlier releases get only the app's
        // package name.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_COMPONENT_NAME", DeviceAdminChecker.getAdminComponent(context));
        } else {
            intent.putExtra("android.app.extra.PROVISIONING_DEVICE_ADMIN_PACKAGE_NAME", context.getApplicationContext().getPackageName());
        }
        if (StringUtils2.isNotEmpty(certificate) && StringUtils2.isNotEmpty(key)) {
            PersistableBundle persistableBundle = new PersistableBundle();
            persistableBundle.putString("cert", certificate);
            persistableBundle.putString("key", key);
            intent.putExtra("android.app.extra.PROVISIONING_ADMIN_EXTRAS_BUNDLE", persistableBundle);
        }
        IntentHelper.ensureNewTask(context, intent);
        // CLEAR_TOP removes activities above an existing instance of the target activity in its
        // task.
        intent.addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        return intent;
    }

    /**
     * Whether this app may start activities now: its process is in the foreground or visible, so
     * the system's limits on starts from the background do not apply.
     */
    public static boolean canStartActivities() {
        ActivityManager.RunningAppProcessInfo processInfo = new ActivityManager.RunningAppProcessInfo();
        // getMyMemoryState fills the passed object with the calling process's state, including its
        // importance.
        ActivityManager.getMyMemoryState(processInfo);
        return processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                || processInfo.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }

    public static boolean isProvisioningSupported() {
        // Queries the app component on every call; isProvisioningSupportedCached keeps the first
        // result.
        return ComponentHolder.component.getAppComponent().getAndroidForWorkSupport().isAndroidForWork();
    }

    public static boolean isFilePermissionRequired(Settings settings, ProfileSyncMarker actionRequester) {
        // Returns false on API 29 or lower, once the request has been recorded, or before the
        // profile exists; for example, on API 30 with a created profile and no recorded request,
        // the manager's state decides.
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q || settings.getAndroidForWorkSettings().isFilePermissionAfterProfileCreationRequested() || !settings.getAndroidForWorkSettings().isProfileCreated()) {
            return false;
        }
        // actionRequester must be an AndroidForWorkManager, or this cast throws
        // ClassCastException.
        AndroidForWorkManager androidForWorkManager = (AndroidForWorkManager) actionRequester;
        // True only while the manager reports connected and still lacks the manage-all-files
        // permission.
        return androidForWorkManager.connected.get() && !androidForWorkManager.checkManageAllFilesPermission();
    }

    public final boolean isProvisioningSupportedCached() {
        Boolean bool = this.cachedProvisioningSupport;
        if (bool != null) {
            return bool.booleanValue();
        }
        boolean isProvisioningSupported = isProvisioningSupported();
        this.cachedProvisioningSupport = Boolean.valueOf(isProvisioningSupported);
        return isProvisioningSupported;
    }

    public final boolean canStartProvisioning() {
        Context context = this.context;
        PackageManager packageManager = context.getPackageManager();
        // Both checks run even when the feature is missing; the result needs the managed_users
        // feature and an activity that handles the intent.
        boolean hasSystemFeature = packageManager.hasSystemFeature("android.software.managed_users");
        // A null certificate and key build the intent without an extras bundle, which is enough to
        // resolve a handler.
        ComponentName resolveActivity = createProvisioningIntent(context, null, null).resolveActivity(packageManager);
        return hasSystemFeature && (resolveActivity != null);
    }
}
