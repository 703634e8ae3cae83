package app.scheduler;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;

import app.antivirus.DispatchReceiver;

import com.dorrarex.components.interfaces.NetworkStateNotifierInterface;
import com.norsavia.impl.NetworkStateNotifierBase;

/**
 * Network state for the engine on API 23: follows connectivity broadcasts and, since a device
 * leaving idle mode sends none, reads the state again when idle mode ends (through a
 * {@link DispatchReceiver} of type 7), checking once more 5 s later while still disconnected.
 */
public final class DeviceIdleHandler extends NetworkStateNotifierBase {
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable task = new Runnable() {
        @Override
        public void run() {
            handleState(NetworkStateSource.currentState(context), false);
        }
    };
    private boolean started;

    public DeviceIdleHandler(Context context, long handle) {
        super(handle);
        this.context = context;
    }

    @Override
    public synchronized void start() {
        if (this.started) {
            return;
        }
        this.started = true;
        handleState(NetworkStateSource.currentState(this.context), true);
        this.context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                handleState(NetworkStateSource.currentState(context), false);
            }
        }, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
        this.context.registerReceiver(new DispatchReceiver(this, 7),
                new IntentFilter(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED));
    }

    /** Reports the state; a null state counts as disconnected. */
    public void handleState(NetworkStateNotifierInterface.NetworkState state, boolean force) {
        setNetworkState(state == null ? NetworkStateNotifierInterface.NetworkState.Disconnected : state, force);
    }
}
