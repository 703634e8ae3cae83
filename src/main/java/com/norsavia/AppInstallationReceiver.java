/*
 * Watches app install, removal and replacement broadcasts through one shared receiver and forwards
 * each to two PackageChangeDispatcher objects. register and unregister attach the shared instance
 * at most once under a class lock, tracked by sRegistered. While registered, onReceive first waits
 * for the package manager to report the app. It then drops a repeat of the same event seen again
 * within 30 seconds.
 */
package com.norsavia;

import app.dependency.RecentEventCache;
import app.sdk.IntentKey;
import rentevik.PackageChangeDispatcher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.TimeUnit;

@NotObfuscated
public class AppInstallationReceiver extends BroadcastReceiver {
    public final ArrayList<PackageChangeDispatcher> sReceivers = new ArrayList<>();

    public static void register(Context context) {
        synchronized (AppInstallationReceiver.class) {
            if (!sRegistered) {
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction("android.intent.action.PACKAGE_ADDED");
                intentFilter.addAction("android.intent.action.PACKAGE_REMOVED");
                intentFilter.addAction("android.intent.action.PACKAGE_REPLACED");
                intentFilter.addDataScheme("package");
                context.registerReceiver(sInstance, intentFilter);
                sRegistered = true;
            }
        }
    }

    public static void unregister(Context context) {
        synchronized (AppInstallationReceiver.class) {
            if (sRegistered) {
                context.unregisterReceiver(sInstance);
                sRegistered = false;
            }
        }
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        // Broadcasts without a data URI are ignored, since the package name is taken from it.
        if (intent == null || intent.getData() == null) {
            return;
        }
        if (Arrays.asList(PACKAGE_ACTIONS).contains(intent.getAction())) {
            // When the receiver is not registered, the lookup and duplicate check are skipped and
            // the broadcast is dispatched at once.
            if (sRegistered) {
                String packageName = intent.getData().getEncodedSchemeSpecificPart();
                ApplicationInfo info = null;
                // The package manager may not know the package yet, so look it up a few times
                for (int attempt = 1; attempt <= 5; attempt++) {
                    PackageManager packageManager;
                    try {
                        packageManager = context.getPackageManager();
                    } catch (RuntimeException e) {
                        // only a plain RuntimeException is worth another attempt
                        if (!e.getClass().getName().equals(RuntimeException.class.getName())) {
                            break;
                        }
                        SystemClock.sleep(500L);
                        continue;
                    } catch (Exception e) {
                        break;
                    }
                    ApplicationInfo found;
                    try {
                        found = packageManager.getApplicationInfo(packageName, 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        break;
                    } catch (Exception e) {
                        found = null;
                    }
                    if (found != null) {
                        info = found;
                        break;
                    }
                    SystemClock.sleep(500L);
                }
                long lastModified;
                long length;
                // Without info, both values are 0, so the key then differs only by the intent.
                if (info != null) {
                    lastModified = new File(info.sourceDir).lastModified();
                    length = new File(info.publicSourceDir).length();
                } else {
                    length = 0L;
                    lastModified = 0L;
                }
                Long valueOf = Long.valueOf(System.currentTimeMillis());
                IntentKey intentKey = new IntentKey(intent, length, lastModified);
                // A key seen for the first time is stored with the current time. When an equal key
                // is already stored, it is removed, and the event is dropped if it came less than
                // 30000 ms after the stored one. For example, with events at 0 s and 10 s the
                // second is dropped and clears the entry, so a third at 20 s is stored and
                // dispatched again.
                LinkedHashMap entries = sRecentEvents.entries;
                Long l = (Long) entries.get(intentKey);
                if (l == null) {
                    entries.put(intentKey, valueOf);
                    // keep only the five most recent events
                    while (entries.size() > 5) {
                        Iterator iterator = entries.keySet().iterator();
                        iterator.next();
                        iterator.remove();
                    }
                } else {
                    entries.remove(intentKey);
                    if (valueOf.longValue() - l.longValue() < DEDUP_WINDOW_MS) {
                        return;
                    }
                }
            }
            // Dispatchers run in list order, 0 then 1, on the receiving thread.
            Iterator<PackageChangeDispatcher> it = this.sReceivers.iterator();
            while (it.hasNext()) {
                it.next().dispatch(context, intent);
            }
        }
    }

    public static final String[] PACKAGE_ACTIONS = {"android.intent.action.PACKAGE_ADDED", "android.intent.action.PACKAGE_REMOVED", "android.intent.action.PACKAGE_REPLACED"};
    public static volatile boolean sRegistered = false;
    public static final long DEDUP_WINDOW_MS = TimeUnit.SECONDS.toMillis(30);
    public static final AppInstallationReceiver sInstance = new AppInstallationReceiver();
    public static final RecentEventCache sRecentEvents = new RecentEventCache();

    public AppInstallationReceiver() {
        this.sReceivers.add(new PackageChangeDispatcher(0));
        this.sReceivers.add(new PackageChangeDispatcher(1));
    }
}
