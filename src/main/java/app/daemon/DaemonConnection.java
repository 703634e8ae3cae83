package app.daemon;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

public final class DaemonConnection implements ServiceConnection {
   public final DaemonStarter holder;

   public DaemonConnection(DaemonStarter holder) {
      this.holder = holder;
   }

   @Override
   public void onServiceConnected(ComponentName name, IBinder binder) {
      this.holder.connected = true;
   }

   @Override
   public void onServiceDisconnected(ComponentName name) {
      this.holder.connected = false;
   }
}
