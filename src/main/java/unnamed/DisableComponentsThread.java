/*
 * Background teardown that runs once through run. It waits, switches off the application's
 * plugins, anti-phishing and SMS filter, removes plugin events and device admin, disables the
 * package's own services and receivers, and then ends the process with exit code -1. The context
 * supplies the package manager and the package name for the component steps.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ComponentInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.evvania.kmsshared.KMSApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

final class DisableComponentsThread extends Thread {

    private ExitWithMessage owner;
    private Context        context;

    DisableComponentsThread(ExitWithMessage exitWithMessage, Context context) {
        owner = exitWithMessage;
        this.context = context;
    }

    @Override
    public final void run() {
        try {
            // Waits 4000 ms so the long toast that ExitWithMessage.show2 shows just before
            // starting this thread can appear; an interrupt only cuts the wait short.
            Thread.sleep(4000L);
        } catch (InterruptedException e) {
            // Ignored
        }

        ExitWithMessage exitWithMessage = owner;
        Context context = this.context;

        // Each application-level step is skipped when the application, or the part it touches, is
        // null, so teardown still goes on to the component stage.
        KMSApplication kmsApp = KMSApplication.getInstance();
        if (kmsApp != null) {
            if (kmsApp.pluginManager != null) {
                kmsApp.pluginManager.disableAll();
            }
            kmsApp.disableAntiPhishing(true);

           if (kmsApp.daemon != null) {
                kmsApp.daemon.smsFilter.unregister();
            }
            if (AppContext.getEventRouter() != null) {

                AppContext.getEventRouter();
            }
        }
        // Removes events for plugin ids 0 through 17, eighteen ids in all.
        for (int pluginId = 0; pluginId < 18; ++pluginId) {
            AppContext.getEndpointClient().removeEvent(pluginId);
        }
        ActivationUtils.removeDeviceAdmin(context);
        PackageManager packageManager = context.getPackageManager();
        List<ComponentName> components = new ArrayList<ComponentName>();
        String packageName = context.getPackageName();

        // If the package cannot be found, packageInfo stays null and no components are collected.
        PackageInfo packageInfo = null;
        try {
            packageInfo = packageManager.getPackageInfo(context.getPackageName(),
                                                        PackageManager.GET_SERVICES | // 4
                                                        PackageManager.GET_RECEIVERS); // 2
        } catch (PackageManager.NameNotFoundException e) {
            // Ignored
        }

        // Services are added first and receivers after. So the component disabled last is the last
        // receiver, or the last service when there are no receivers.
        List<ComponentInfo> infos = new ArrayList<ComponentInfo>();
        if (packageInfo != null) {
            if (packageInfo.services != null) {
                infos.addAll(Arrays.asList(packageInfo.services));
            }
            if (packageInfo.receivers != null) {
                infos.addAll(Arrays.asList(packageInfo.receivers));
            }
        }
        int infoCounter;
        for (infoCounter = 0; infoCounter < infos.size(); ++infoCounter) {
            components.add(new ComponentName(packageName, (infos.get(infoCounter)).name));
        }
        // disable all but the last component without killing the app

        for (infoCounter = 0; infoCounter < components.size() - 1; ++infoCounter) {
            packageManager.setComponentEnabledSetting(components.get(infoCounter),
                                                      PackageManager.COMPONENT_ENABLED_STATE_DISABLED, // 2
                                                      PackageManager.DONT_KILL_APP);
        }

        // disabling the last component without DONT_KILL_APP stops the app
        packageManager.setComponentEnabledSetting(components.get(components.size() - 1),
                                                  PackageManager.COMPONENT_ENABLED_STATE_DISABLED, // 2
                                                  0);

        // Reached only if disabling the last component has not already stopped the process.
        System.exit(-1);
    }
}
