/*
 * Serves two uses depending on the constructor, reusing the same fields with different types. The
 * Context-only and five-argument constructors build a path collector: addAccessiblePath checks
 * each candidate directory, stores it in the checkedPaths list and reports completion once the
 * list size equals the target count. The Context-and-listener constructor instead tracks
 * foreground state: it records whether the app is in the foreground, registers activity lifecycle
 * callbacks and posts that initial state to the listener on a background executor.
 */
package app.license;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.evvania.endpoint.license.EeLicenseInfo;

import concurrent.AppExecutors;
import foreground.ForegroundStateListener;
import lifecycle.ActivityLifecycleTracker;
import tasks.ListenerNotifyTask;

import java.io.File;
import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;

public final class StoragePathTracker {
    public final Object checkedPaths;
    public boolean fullyScanTime;
    public int sTimeToScanPaths;
    public final Object storageRoot;
    public final Object sRootStoragePath;

    public StoragePathTracker(boolean fullyOver, int accessibleDirsOver, int accessibleDirs, EeLicenseInfo licenseInfo) {
        this(fullyOver, accessibleDirs, licenseInfo, null, null);
    }

    /**
     * Returns true only when some running process has importance 100 or lower, reason code 0 and
     * the hidden processState field equal to 2 (read by reflection), and also lists this app's
     * package; a missing field, denied access or a null process list yields false.
     */
    public static boolean isInForeground(Context context) {
        boolean isForeground = false;
        String appPackageName = context.getApplicationContext().getPackageName();
        Field declaredField;
        try {
            declaredField = ActivityManager.RunningAppProcessInfo.class.getDeclaredField("processState");
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : ((ActivityManager) context.getSystemService("activity")).getRunningAppProcesses()) {
                if (runningAppProcessInfo.importance <= 100 && runningAppProcessInfo.importanceReasonCode == 0 && declaredField.getInt(runningAppProcessInfo) == 2 && runningAppProcessInfo.pkgList != null && runningAppProcessInfo.pkgList.length > 0) {
                    for (String equals : runningAppProcessInfo.pkgList) {
                        if (appPackageName != null) {
                            isForeground = appPackageName.equals(equals);
                            if (isForeground) {
                                return isForeground;
                            }
                        }
                    }
                    continue;
                }
            }
        } catch (NoSuchFieldException | IllegalAccessException | NullPointerException unused) {
        }
        return isForeground;
    }

    /**
     * Records a readable directory; returns true once the expected number of paths has been collected.
     */
    public final boolean addAccessiblePath(String str) {
        String rootPath = (String) this.sRootStoragePath;
        boolean isRoot = str != null && str.equals(rootPath);
        if (TextUtils.isEmpty(str)) {
            return false;
        }
        ArrayList paths = (ArrayList) this.checkedPaths;
        // Rejects duplicates, and also rejects the root itself unless fullyScanTime is set.
        if (paths.contains(str) || (!this.fullyScanTime && isRoot)) {
            return false;
        }
        // A non-root path that is a prefix of the root is rejected, e.g. /storage/emulated when
        // the root is /storage/emulated/0.
        if (!isRoot && rootPath != null && rootPath.startsWith(str)) {
            return false;
        }
        File file = new File(str);
        // A directory counts as readable only if listing it also succeeds, since canRead alone can
        // pass while listFiles returns null.
        boolean accessible = file.canRead();
        if (accessible && file.isDirectory()) {
            accessible = file.listFiles() != null;
        }
        // On API 29 and later, an unreadable path is still accepted if its last segment matches an
        // external volume name case-insensitively, e.g. /storage/ABCD-1234 against abcd-1234; on
        // API 29 exactly, the presence of external_primary accepts any path.
        if (!accessible && Build.VERSION.SDK_INT >= 29) {
            String[] split = str.split("/");
            if (split.length > 0) {
                split[split.length - 1] = split[split.length - 1].toLowerCase(Locale.getDefault());
                Set<String> externalVolumeNames = MediaStore.getExternalVolumeNames((Context) this.storageRoot);
                for (String volumeName : externalVolumeNames) {
                    if (split[split.length - 1].compareTo(volumeName.toLowerCase(Locale.getDefault())) == 0) {
                        accessible = true;
                        break;
                    }
                }
                if (!accessible && Build.VERSION.SDK_INT == 29 && externalVolumeNames.contains("external_primary")) {
                    accessible = true;
                }
            }
        }
        if (!accessible || !file.isDirectory()) {
            return false;
        }
        paths.add(str);
        return isComplete();
    }

    /**
     * Requires exact equality with the target count, so with Integer.MAX_VALUE as the target this
     * stays false.
     */
    public final boolean isComplete() {
        boolean z = true;
        if (this.sTimeToScanPaths != ((ArrayList) this.checkedPaths).size()) {
            z = false;
        }
        return z;
    }

    /**
     * addAccessiblePath and isComplete cast checkedPaths to ArrayList, so they rely on it being
     * one.
     */
    public StoragePathTracker(boolean fullyScanTime, int sTimeToScanPaths, AlarmSchedule alarmSchedule, String sRootStoragePath, String storageRoot) {
        this.fullyScanTime = fullyScanTime;
        this.checkedPaths = alarmSchedule;
        this.sRootStoragePath = sRootStoragePath;
        this.storageRoot = storageRoot;
        this.sTimeToScanPaths = sTimeToScanPaths;
    }

    // Tracks whether the app is in the foreground and reports the initial state to the listener.
    public StoragePathTracker(Context context, ForegroundStateListener listener) {
        this.storageRoot = context;
        // The lifecycle tracker receives this instance and is kept in checkedPaths so it can be
        // registered below.
        this.checkedPaths = new ActivityLifecycleTracker(this, 1);
        this.fullyScanTime = false;
        // Held as a weak reference, so this tracker does not by itself keep the listener from
        // being garbage collected.
        this.sRootStoragePath = new WeakReference<>(listener);
        // State 1 means foreground and 0 means background; it is computed once, before the
        // callbacks are registered.
        if (isInForeground(context)) {
            this.sTimeToScanPaths = 1;
        } else {
            this.sTimeToScanPaths = 0;
        }
        ((Application) context.getApplicationContext())
                .registerActivityLifecycleCallbacks((Application.ActivityLifecycleCallbacks) this.checkedPaths);
        this.fullyScanTime = true;
        // The initial state is handed to a task on the background executor, so the constructor
        // never calls the listener directly.
        if (listener != null) {
            int state = this.sTimeToScanPaths;
            ((ExecutorService) AppExecutors.background.get()).execute(new ListenerNotifyTask(listener, state, 1));
        }
    }

    public StoragePathTracker(Context context) {
        this.checkedPaths = new ArrayList<>();
        this.fullyScanTime = true;
        // With a target of Integer.MAX_VALUE, isComplete is false on the empty list, so the root
        // branch below always runs.
        this.sTimeToScanPaths = Integer.MAX_VALUE;
        this.storageRoot = context;
        if (isComplete()) {
            this.sRootStoragePath = null;
        } else {
            String rootPath = Environment.getExternalStorageDirectory().getAbsolutePath();
            this.sRootStoragePath = rootPath;
            // The root is pre-added only when external storage reports mounted, but it is kept for
            // the root and prefix checks either way.
            if ("mounted".equals(Environment.getExternalStorageState())) {
                ((ArrayList) this.checkedPaths).add(rootPath);
            }
        }
    }
}
