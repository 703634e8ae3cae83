/*
 * Provides static helpers around the app's package. They show the loading dialog until
 * initialisation succeeds, offer an external-storage dialog when the app is installed on external
 * storage, and list other installed apps whose package names are in a fixed related set. That set
 * is built once in the static initialiser and exposed read-only.
 */
package com.evvania;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.google.common.collect.Sets;
import com.norsavia.shared.SdkUtils;
import com.evvania.kmsshared.KMSApplication;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import app.camerablock.CompatUtils;
import app.dialogs.ExternalMemoryDialog;

public abstract class AppPackageUtils {
    /**
     * Unmodifiable, so callers can only read it, for example to test membership; the static block
     * below fills it.
     */
    public static final Set<String> knownPackages;

    public static void showLoadingDialog(Activity activity) {
        // Nothing is shown once the application is initialised.
        if (!((KMSApplication) activity.getApplication()).initSuccessful) {
            int loaderId = LoadingDialogFragment.loaderId;
            FragmentManager fm = activity.getFragmentManager();
            // The tag lookup keeps a second loading dialog from being shown while one is already
            // attached.
            if (fm.findFragmentByTag("b") == null) {
                LoadingDialogFragment dialog = new LoadingDialogFragment(0);
                dialog.show(fm, "b");
            }
        }
    }

    public static void sendIfFlagged(final Context context, final androidx.fragment.app.FragmentManager restrictions) {
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), 0);
            // FLAG_EXTERNAL_STORAGE is set when the app is installed on external storage. Only
            // then is the dialog added, and only if no fragment already has tag "a"; a lookup
            // failure is swallowed and shows nothing.
            if ((appInfo.flags & ApplicationInfo.FLAG_EXTERNAL_STORAGE) != 0) {
                CompatUtils.addFragmentIfAbsent(new ExternalMemoryDialog(), "a", restrictions);
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // ignore
        }
    }

    public static ArrayList<ApplicationInfo> getInstalledRelatedApps(Context context) {
        ArrayList<ApplicationInfo> knownApps = new ArrayList<>();
        final String currentPackageName = context.getPackageName();
        for (ApplicationInfo app : SdkUtils.getInstalledApplications(context, 0)) {
            // The app's own package is left out even if it is in the set, and an empty list comes
            // back when no related app is installed.
            if (!currentPackageName.equals(app.packageName) && knownPackages.contains(app.packageName)) {
                knownApps.add(app);
            }
        }
        return knownApps;
    }

    static {
        String[] packages = {"com.evvania.free", "com.evvania", "com.dorrarex.kts", "com.kts", "com.dorrarex.antitheft", "com.orange.kms", "com.orange.kts", "com.evvania.samsungpromo", "com.dorrarex.kes.ja"};
        HashSet<String> set = Sets.newHashSetWithExpectedSize(9);
        Collections.addAll(set, packages);
        set.add("com.dorrarex.kes.internal");
        knownPackages = Collections.unmodifiableSet(set);
    }
}
