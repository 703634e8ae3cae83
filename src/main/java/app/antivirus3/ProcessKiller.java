/*
 * Tries repeatedly to stop an application package. Each pass asks ActivityManager to kill the
 * package's background processes, waits 400 ms, and then either launches FakeActivity for a
 * device-admin package or launches the uninstall intent. Before API 23 the passes repeat until
 * owner.timeout ms have passed since the start; on API 23 and later only one pass runs. In
 * fake-activity mode, an uninstall follows once the loop ends because stopping was requested or
 * because the package is no longer a device admin.
 */
package app.antivirus3;

import android.app.ActivityManager;
import android.content.Intent;
import android.os.SystemClock;

import app.util4.AppUtils;
import app.util5.StreamUtils;

import com.norsavia.antivirus.impl.AntivirusImpl;
import com.norsavia.shared.SdkUtils;
import com.norsavia.shared.cellmon.FakeActivity;

public final class ProcessKiller implements Runnable {
   public final AntivirusImpl owner;
   public final boolean stopRequested;
   public final String packageName;
   public final boolean useFakeActivity;

   public ProcessKiller(AntivirusImpl owner, boolean stopRequested, String packageName) {
      this.owner = owner;
      this.stopRequested = stopRequested;
      this.packageName = packageName;
      this.useFakeActivity = false;
   }

   @Override
   public final void run() {
      long startTime = SystemClock.elapsedRealtime();
      String targetPackage;
      AntivirusImpl antivirus;
      boolean fakeActivityMode;
      boolean finished;

      do {
         targetPackage = this.packageName;
         antivirus = this.owner;
         ActivityManager activityManager = (ActivityManager) antivirus.context.getSystemService("activity");
         try {
            // Any exception from the kill request is ignored, so the rest of the pass still runs.
            activityManager.killBackgroundProcesses(targetPackage);
         } catch (Exception ignored) {
         }

         try {
            Thread.sleep(400L);
         } catch (InterruptedException ignored) {
         }

         fakeActivityMode = this.useFakeActivity;
         // When stopRequested is set, the loop ends right after the first kill attempt and wait.
         finished = this.stopRequested;
         if (finished) {
            break;
         }

         if (fakeActivityMode) {
            // the package is no longer a device admin, nothing left to do
            if (StreamUtils.findDeviceAdmin(antivirus.context, targetPackage) == null) {
               finished = true;
               break;
            }

            AppUtils.tryStartActivity(antivirus.context, new Intent(null, FakeActivity.class)
               .putExtra("PARAM_MODE", 1).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK).putExtra(
                  "PACKAGE_NAME", targetPackage).addFlags(269615104).addFlags(536870912));
         } else {
            // Stops retrying as soon as the package is no longer installed.
            if (!SdkUtils.isPackageExisted(antivirus.context, targetPackage)) {
               break;
            }

            AppUtils.tryStartActivity(antivirus.context, AntivirusImpl.createUninstallIntent(targetPackage).addFlags(269615104).addFlags(536870912));
         }
      } while (!AntivirusImpl.isApi23OrLater && SystemClock.elapsedRealtime() - startTime < antivirus.timeout);

      // Uninstalls only when fake-activity mode was active and the loop ended with finished set.
      if (fakeActivityMode && finished) {
         antivirus.uninstallPackage(targetPackage, false);
      }
   }
}
