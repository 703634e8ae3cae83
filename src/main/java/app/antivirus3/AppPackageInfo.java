/*
 * Builds an immutable record of an installed package: its name, APK source path, installer name
 * and requested permissions. queryPackage looks the package up through the PackageManager, making
 * up to five attempts half a second apart, and hands the resulting PackageInfo to fromPackageInfo.
 * fromPackageInfo asks the PackageManager for the installer, reads applicationInfo.sourceDir and
 * then calls the constructor. The constructor turns a null installer into an empty string and
 * copies the permission array, so later writes to the caller's array do not reach this object.
 */
package app.antivirus3;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;

import com.dorrarex.components.ksncontrol.KsnRequestsManager;

import java.io.File;
import java.util.Arrays;

public final class AppPackageInfo {
   public final String packageName;
   public final String sourcePath;
   public final String installerPackageName;
   public final String[] requestedPermissions;

   /**
    * A null permissions array stays null here and does not become an empty array.
    */
   public AppPackageInfo(String packageName, String sourcePath, String installerPackageName, String[] requestedPermissions) {
      this.packageName = packageName;
      this.sourcePath = sourcePath;
      if (installerPackageName == null) {
         installerPackageName = "";
      }

      this.installerPackageName = installerPackageName;
      String[] permissions = null;
      if (requestedPermissions != null) {
         permissions = Arrays.copyOf(requestedPermissions, requestedPermissions.length);
      }

      this.requestedPermissions = permissions;
   }

   /**
    * Returns null at once if getPackageManager throws a subclass of RuntimeException. A plain
    * RuntimeException only skips the lookup for that attempt. Any exception from getPackageInfo,
    * including NameNotFoundException, is swallowed, so the declared exception can only come from
    * fromPackageInfo.
    */
   public static AppPackageInfo queryPackage(Context context, int flags, String packageName) throws PackageManager.NameNotFoundException {
      for (int attempt = 1; attempt <= 5; ++attempt) {
         PackageInfo packageInfo = null;
         PackageManager packageManager = null;
         boolean managerAvailable = true;

         try {
            packageManager = context.getPackageManager();
         } catch (RuntimeException e) {
            // only a plain RuntimeException is worth another attempt
            if (!e.getClass().getName().equals(RuntimeException.class.getName())) {
               return null;
            }

            managerAvailable = false;
         }

         if (managerAvailable) {
            try {
               // Android 13 and later take the flags wrapped in PackageInfoFlags, while older
               // releases take the int directly.
               if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                  packageInfo = packageManager.getPackageInfo(packageName, PackageManager.PackageInfoFlags.of(flags));
               } else {
                  packageInfo = packageManager.getPackageInfo(packageName, flags);
               }
            } catch (Exception ignored) {
            }
         }

         if (packageInfo != null) {
            return fromPackageInfo(context, packageInfo);
         }

         // The sleep also runs after the fifth failed attempt, so a lookup that never succeeds
         // sleeps about 2.5 seconds in total before returning null.
         SystemClock.sleep(500L);
      }

      return null;
   }

   /**
    * An IllegalArgumentException from getInstallerPackageName is rethrown as
    * NameNotFoundException. A NameNotFoundException from the getApplicationInfo lookup below is
    * ignored.
    */
   public static AppPackageInfo fromPackageInfo(Context context, PackageInfo packageInfo) throws PackageManager.NameNotFoundException {
      PackageManager packageManager = context.getPackageManager();
      String packageName = packageInfo.packageName;

      String installerPackageName;
      try {
         installerPackageName = packageManager.getInstallerPackageName(packageName);
      } catch (IllegalArgumentException e) {
         throw new PackageManager.NameNotFoundException(packageInfo.packageName);
      }

      try {
         ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName, 0);
         if (applicationInfo != null) {
            String applicationSourceDir = applicationInfo.sourceDir;
            (new File(applicationSourceDir)).lastModified();
            File publicSource = new File(applicationInfo.publicSourceDir);
            publicSource.length();
         }
      } catch (PackageManager.NameNotFoundException ignored) {
      }

      // The source path is taken from the PackageInfo that was passed in, not from the
      // getApplicationInfo lookup above.
      String sourceDir = packageInfo.applicationInfo.sourceDir;
      KsnRequestsManager.getPackageStringForStatistics(packageInfo);
      return new AppPackageInfo(packageName, sourceDir, installerPackageName, packageInfo.requestedPermissions);
   }
}
