package app.fenvoro;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.sim.SimSlotInfo;

import com.norsavia.fenvoro.generic.SimState;
import com.norsavia.fenvoro.generic.FenvoRoController;

import com.dorrarex.components.dualsim.DualSimAccessor;

// * SIM State Receiver
// * Broadcast receiver for SIM state changes, airplane mode toggles and shutdown.
// * Wakes the SIM watcher waiting on its lock when SIM state changes or airplane
// * mode is toggled, and unregisters the watcher's receivers on shutdown.
public final class SimStateReceiver extends BroadcastReceiver {

    /**
     * Its field lock is the lock and notify target for every handler that signals.
     */
    public final FenvoRoController monitor;
    public final int eventType;

    public SimStateReceiver(FenvoRoController monitor, int discriminant) {
        super();
        // 0 selects airplane mode, 1 SIM state change, and any other value shutdown. Each handler
        // still checks the action and ignores intents that do not match.
        this.eventType = discriminant;
        this.monitor = monitor;
    }

    // Fires on airplane mode toggle; signals the condition variable
    private final void handleAirplaneMode(Context ctx, Intent intent) {
        if ("android.intent.action.AIRPLANE_MODE".equals(intent.getAction())) {
            // notify wakes one thread waiting on the lock. It must run while holding that lock, or
            // it throws IllegalMonitorStateException.
            synchronized (this.monitor.lock) {
                this.monitor.lock.notify();
            }
        }
    }

    // Handles SIM state changes: updates SimState and refreshes SIM slot data
    private final void handleSimStateChanged(Context ctx, Intent intent) {
        if (!"android.intent.action.SIM_STATE_CHANGED".equals(intent.getAction())) {
            return;
        }

        // A missing extra passes null to SimState.fromKey.
        String ss = intent.getStringExtra("ss");

        // State and slot data are both updated under the lock before notify, so a woken waiter
        // sees the two together.
        synchronized (this.monitor.lock) {
            this.monitor.simState = SimState.fromKey(ss);
            FenvoRoController m = this.monitor;
            m.subscriptions = SimSlotInfo.loadAll(new DualSimAccessor(m.context));
            this.monitor.lock.notify();
        }
    }

    // Fires on shutdown: unregisters the watcher's two receivers
    private final void handleShutdown(Context ctx, Intent intent) {
        if ("android.intent.action.ACTION_SHUTDOWN".equals(intent.getAction())) {
            FenvoRoController m = this.monitor;
            // unregisterReceiver throws IllegalArgumentException for a receiver that is not
            // currently registered.
            m.context.unregisterReceiver(m.airplaneReceiver);
            m.context.unregisterReceiver(m.simStateReceiver);
        }
    }

    // Dispatches the Intent to the appropriate handler based on event type
    @Override
    public final void onReceive(Context ctx, Intent intent) {
        switch (this.eventType) {
            case 0:
                handleAirplaneMode(ctx, intent);
                break;
            case 1:
                handleSimStateChanged(ctx, intent);
                break;
            default:
                handleShutdown(ctx, intent);
                break;
        }
    }
}
