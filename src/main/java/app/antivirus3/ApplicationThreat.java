/*
 * Represents a threat found in an installed application, identified by its package name, on top of
 * the shared DetectedThreat data. It always reports itself as an application threat and checks
 * device-admin status through StreamUtils.findDeviceAdmin.
 */
package app.antivirus3;

import android.content.Context;

import app.util5.StreamUtils;

public class ApplicationThreat extends DetectedThreat {
   public final String packageName;

   public ApplicationThreat(String virusName, String fileName, String objectName, String description, String packageName, boolean flag, int type, int severity, int category, boolean firstOption, boolean secondOption) {
      super(virusName, fileName, objectName, description, flag, severity, category, firstOption, secondOption);
      this.packageName = packageName;
   }

   @Override
   public final String getPackageName() {
      return this.packageName;
   }

   @Override
   public final boolean isApplication() {
      return true;
   }

   @Override
   public final boolean isDeviceAdminThreat(Context context) {
      boolean isAdmin;
      if (StreamUtils.findDeviceAdmin(context, this.packageName) != null) {
         isAdmin = true;
      } else {
         isAdmin = false;
      }

      return isAdmin;
   }

   @Override
   public final String toString() {
      // Builds multi-line debug text. The last line reads "failed" when cloudCheckFailed is set
      // and otherwise shows the literal "succeded".
      return "Application threat name: " + this.virusName + "\npackage name: " + this.packageName + "\nwith severity: " + this.severity + "\nin object: " + this.objectName + "\ncloud check: " + (this.cloudCheckFailed ? "failed" : "succeded");
   }
}
