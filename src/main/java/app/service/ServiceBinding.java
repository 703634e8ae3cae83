package app.service;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * A connection to a bound service that remembers whether it is bound, so that it is unbound only
 * once.
 */
public class ServiceBinding implements ServiceConnection {
    public final Context context;
    public boolean isBound;
    public volatile IBinder service;

    public ServiceBinding(Context context) {
        this.context = context;
    }

    /** Binds to the service of the intent; returns whether the binding was made. */
    public boolean bind(Intent intent) {
        if (this.isBound) {
            throw new IllegalStateException("Already bound");
        }
        this.isBound = this.context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        return this.isBound;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        this.service = service;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        this.service = null;
    }
}
