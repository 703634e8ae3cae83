/*
 * Relays bind callbacks for the daemon service to its DaemonStarter and to the application object.
 * A connect marks the starter connected and, if the binder and the application have the expected
 * types, publishes the bound service on the application. A disconnect clears both the flag and
 * that reference, which lets a later ensureStarted call start and bind again.
 */
package app.daemon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.evvania.kmsdaemon.KMSDaemon$Binder;
import com.evvania.kmsshared.KMSApplication;

public final class DaemonConnection implements ServiceConnection {
   public final DaemonStarter holder;

   public DaemonConnection(DaemonStarter holder) {
      this.holder = holder;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      // Set before the type check, so any connection stops ensureStarted from starting the daemon
      // again.
      this.holder.connected = true;
      if(binder instanceof KMSDaemon$Binder && this.holder.context.getApplicationContext() instanceof KMSApplication) {
         ((KMSApplication)this.holder.context.getApplicationContext()).daemon = ((KMSDaemon$Binder)binder).service;
         ((KMSApplication)this.holder.context.getApplicationContext()).connectCellMonitor();
         ((KMSApplication)this.holder.context.getApplicationContext()).attachPendingCallbacks();
      }
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      this.holder.connected = false;
      if(this.holder.context.getApplicationContext() instanceof KMSApplication) {
         ((KMSApplication)this.holder.context.getApplicationContext()).daemon = null;
         ((KMSApplication)this.holder.context.getApplicationContext()).attachPendingCallbacks();
      }
   }
}
