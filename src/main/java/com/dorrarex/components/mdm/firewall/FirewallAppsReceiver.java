package com.dorrarex.components.mdm.firewall;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import unnamed.FirewallPlugin;
import unnamed.IpRuleList;

/**
 * Keeps the firewall's list of internet apps current while the firewall is on: an installed app
 * that asks for the INTERNET permission gets an (empty) rule list, a removed app loses its list.
 * The app itself and the whitelisted packages never get one.
 */
public final class FirewallAppsReceiver extends BroadcastReceiver {
    private static FirewallAppsReceiver registered;

    private final Context context;
    private final FirewallPlugin plugin;

    private FirewallAppsReceiver(Context context, FirewallPlugin plugin) {
        this.context = context;
        this.plugin = plugin;
    }

    /** Starts following package changes for the plugin, replacing an earlier registration. */
    public static synchronized void register(Context context, FirewallPlugin plugin) {
        unregister();
        Context appContext = context.getApplicationContext();
        FirewallAppsReceiver receiver = new FirewallAppsReceiver(appContext, plugin);
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        filter.addDataScheme("package");
        appContext.registerReceiver(receiver, filter);
        registered = receiver;
    }

    public static synchronized void unregister() {
        if (registered != null) {
            try {
                registered.context.unregisterReceiver(registered);
            } catch (IllegalArgumentException ignored) {
                // already unregistered
            }
            registered = null;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Uri data = intent.getData();
        String packageName = data != null ? data.getSchemeSpecificPart() : null;
        if (packageName == null || packageName.equals(this.context.getPackageName())
                || FirewallPlugin.isWhitelisted(packageName)) {
            return;
        }
        String action = intent.getAction();
        if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
            if (!intent.getBooleanExtra(Intent.EXTRA_REPLACING, false)) {
                synchronized (plugin) {
                    plugin.appNetworkRules.remove(packageName);
                }
            }
            return;
        }
        if (usesInternet(context.getPackageManager(), packageName)) {
            synchronized (plugin) {
                if (!plugin.appNetworkRules.containsKey(packageName)) {
                    plugin.appNetworkRules.put(packageName, new IpRuleList());
                }
            }
        }
    }

    private static boolean usesInternet(PackageManager packageManager, String packageName) {
        try {
            PackageInfo info = packageManager.getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            if (info.requestedPermissions != null) {
                for (String permission : info.requestedPermissions) {
                    if ("android.permission.INTERNET".equals(permission)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // removed again meanwhile
        }
        return false;
    }
}
