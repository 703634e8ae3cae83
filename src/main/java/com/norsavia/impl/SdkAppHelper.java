/*
 * Verifies at runtime that the host app's manifest declares the components and permissions this
 * library needs. checkAppManifestDefinitions queries the package once per category (activities,
 * services, receivers and requested permissions) and compares each against fixed lists built in
 * the static block. It logs every missing entry and succeeds only if no category failed. Separate
 * helpers resolve an explicit Intent to tell whether one service or receiver is declared, and
 * check a runtime permission grant.
 */
package com.norsavia.impl;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageItemInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.ServiceInfo;
import android.util.Log;

import com.norsavia.AppInstallationReceiver;
import com.norsavia.SdkService;
import com.norsavia.StartReceiver;
import com.norsavia.shared.cellmon.FakeActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Utility class with checks of the application manifest
 */
public class SdkAppHelper {

    private SdkAppHelper() {
    }

    /**
	 * Checks that all the services, activities, receivers... which are needed for the correct SDK
	 * operation, are defined in .xml manifest.
	 * 
	 * @param context Application context
	 * @return <b>true</b> if application .xml manifest file has all of the needed SDK items
	 */
    public static boolean checkAppManifestDefinitions(Context context) {
        // Counts failed categories, not missing items: two absent receivers add only one.
        int errorsCount = 0;
        String packageName = context.getPackageName();
        PackageManager packageManager = context.getPackageManager();

        try {
            // Each category needs its own query with the matching GET_ flag; without that flag the
            // array is not filled.
            PackageInfo packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_ACTIVITIES);
            ActivityInfo[] activities = packageInfo.activities != null
                    ? packageInfo.activities : new ActivityInfo[0];
            // A null array, with nothing of that kind declared, is treated as empty. A
            // manifest with no activities therefore fails this check.
            if (activities != null) {
                if (!existAllSdkItems(REQUIRED_ACTIVITIES, activities)) {
                    errorsCount++;
                }
            }

            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_SERVICES);
            // As with activities, a null array becomes empty, so every required service is
            // reported missing.
            ServiceInfo[] services = packageInfo.services != null
                    ? packageInfo.services : new ServiceInfo[0];
            if (services != null) {
                if (!existAllSdkItems(REQUIRED_SERVICES, services)) {
                    errorsCount++;
                }
            }

            packageInfo = packageManager.getPackageInfo(packageName,
                    PackageManager.GET_RECEIVERS);
            // A null receivers array becomes empty, so both required receivers are logged as
            // missing.
            ActivityInfo[] receivers = packageInfo.receivers != null
                    ? packageInfo.receivers : new ActivityInfo[0];
            if (receivers != null) {
                if (!existAllSdkItems(REQUIRED_RECEIVERS, receivers)) {
                    errorsCount++;
                }
            }

            packageInfo = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            // If no permissions are requested, this array is null and the permission category is
            // skipped rather than counted as failed.
            String[] permissions = packageInfo.requestedPermissions;
            if (permissions != null) {
                if (!existsAllSdkPermissions(permissions)) {
                    errorsCount++;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
        }

        // If a package lookup throws, the remaining categories are not checked and only the errors
        // counted before that point decide the result.
        return errorsCount == 0;
    }

    public static boolean checkPermission(Context context, String permission) {
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Matches on fully qualified class names against PackageItemInfo.name. It checks every
     * required item rather than stopping at the first miss, so all missing ones are logged.
     */
    private static <T> boolean existAllSdkItems(List<Class<? extends T>> items,
            PackageItemInfo[] packageItems) {
        int errorsCount = 0;
        for (Class<? extends T> item : items) {
            if (!existsPackageItem(packageItems, item.getName())) {
                Log.e("NORSAVIA", String
                        .format("In the AndroidManifest.xml does not specify a mandatory element: '%s'", item.getName()));
                errorsCount++;
            }
        }
        return errorsCount == 0;
    }

    private static boolean existsAllSdkPermissions(String[] appDefinedPermissions) {
        int errorsCount = 0;
        // Needs exact string matches against the requested permissions.
        List<String> permissionsList = Arrays.asList(appDefinedPermissions);
        for (String permission : REQUIRED_PERMISSIONS) {
            if (!permissionsList.contains(permission)) {
                Log.e("NORSAVIA", String
                        .format("In the AndroidManifest.xml does not specify a mandatory uses-permission: '%s'", permission));
                errorsCount++;
            }
        }
        return errorsCount == 0;
    }

    private static boolean existsPackageItem(PackageItemInfo[] packageItems, String className) {
        boolean result = false;
        // A linear scan that stops at the first entry with the same name.
        for (PackageItemInfo item : packageItems) {
            if (className.equals(item.name)) {
                result = true;
                break;
            }
        }
        return result;
    }

    public static boolean isReceiverDefined(
            Context context, Class<? extends BroadcastReceiver> clazz) {
        // An explicit Intent for the class with MATCH_DEFAULT_ONLY; any match counts as declared.
        Intent intent = new Intent(context, clazz);
        List<ResolveInfo> resolveInfos = context.getPackageManager().queryBroadcastReceivers(intent,
                PackageManager.MATCH_DEFAULT_ONLY);
        return resolveInfos.size() > 0;
    }

    public static boolean isSdkServiceDefined(Context context) {
        return isServiceDefined(context, SdkService.class);
    }

    private static boolean isServiceDefined(Context context, Class<? extends Service> clazz) {
        // Same approach as isReceiverDefined, resolved against services.
        Intent intent = new Intent(context, clazz);
        List<ResolveInfo> list = context.getPackageManager()
                .queryIntentServices(intent, PackageManager.MATCH_DEFAULT_ONLY);
        return list.size() > 0;
    }

    /**
     * The required lists are unmodifiable once the static block has run.
     */
    private static final List<Class<? extends Service>> REQUIRED_SERVICES;
    private static final List<Class<? extends Activity>> REQUIRED_ACTIVITIES;
    private static final List<Class<? extends BroadcastReceiver>> REQUIRED_RECEIVERS;
    private static final List<String> REQUIRED_PERMISSIONS;

    static {
        // Requires one service, one activity, two receivers, and the WAKE_LOCK and INTERNET
        // permissions.
        List<Class<? extends Service>> services = new ArrayList<Class<? extends Service>>();
        services.add(SdkService.class);
        REQUIRED_SERVICES = Collections.unmodifiableList(services);

        List<Class<? extends Activity>> activities = new ArrayList<Class<? extends Activity>>();
        activities.add(FakeActivity.class);
        REQUIRED_ACTIVITIES = Collections.unmodifiableList(activities);

        List<Class<? extends BroadcastReceiver>> receivers = new ArrayList<Class<? extends BroadcastReceiver>>();
        receivers.add(StartReceiver.class);
        receivers.add(AppInstallationReceiver.class);
        REQUIRED_RECEIVERS = Collections.unmodifiableList(receivers);

        REQUIRED_PERMISSIONS = Collections.unmodifiableList(Arrays.asList(
                Manifest.permission.WAKE_LOCK,
                Manifest.permission.INTERNET));
    }
}
