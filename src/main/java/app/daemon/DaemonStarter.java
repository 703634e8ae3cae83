/*
 * Starts and binds the KMSDaemon service, using a foreground start on API 26 and up and a plain
 * start below. ensureStarted does nothing while the connected flag is set, and on API 26 and up
 * also waits until a foreground notification channel exists. The connection is built with a
 * reference back to this starter.
 */
package app.daemon;

import app.crash.CrashDetector;
import app.font.ApiHelper;
import app.platform.NotificationChannelManager;
import app.platform.PlatformHelper;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.evvania.kmsdaemon.KMSDaemon;

public final class DaemonStarter {
   public final DaemonConnection connection;
   public final Context context;
   public final NotificationChannelManager daemonHost;
   public volatile boolean connected;
   public final CrashDetector reporter;

   public DaemonStarter(Context context, CrashDetector reporter, NotificationChannelManager daemonHost) {
      this.connection = new DaemonConnection(this);
      this.context = context;
      this.reporter = reporter;
      this.daemonHost = daemonHost;
   }

   public void startDaemon() {
      Intent intent = new Intent(this.context, KMSDaemon.class);
      int sdk = Build.VERSION.SDK_INT;
      Context context = this.context;
      DaemonConnection connection = this.connection;
      if(sdk >= 26) {
         try {
            PlatformHelper.startForeground(context, intent);
            // Binding with flags 0 does not create the service, so it relies on the start call
            // above having done so.
            context.bindService(intent, connection, 0);
         } catch (IllegalStateException e) {
            // Only the API 31+ foreground-start-not-allowed case is reported and swallowed, which
            // also skips the bind; any other exception is rethrown.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.S || !ApiHelper.isForegroundServiceStartNotAllowed(e)) {
               throw e;
            }

            this.reporter.report(e);
         }
      } else {
         context.startService(intent);
         context.bindService(intent, connection, 0);
      }

   }

   /**
    * Synchronized so concurrent callers run the flag check and the start one at a time.
    */
   public synchronized void ensureStarted() {
      if(!this.connected) {
         NotificationChannelManager daemonHost = this.daemonHost;
         if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // No channel for the foreground notification yet: the daemon cannot be started
            if(PlatformHelper.findForegroundChannel((NotificationManager)daemonHost.context.getSystemService(Context.NOTIFICATION_SERVICE)) == null) {
               return;
            }
         }

         this.startDaemon();
      }
   }
}
