package com.norsavia.fenvoro.generic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.IntentFilter;
import android.os.Build;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import app.customization.SignedConfigHolder;
import app.dualsim.DualSimMonitor;
import app.fenvoro.DispatchTask;
import app.fenvoro.SimStateReceiver;
import app.refs.RefPair;
import app.sim.SimSlotInfo;
import app.simfilter.SimIdFilter;

import java.util.ArrayList;
import java.util.List;

/**
 * Watches the SIM cards of the device. While started, a worker thread waits for the SIM to be
 * ready, records its id and then re-checks it each time the SIM state or airplane mode changes,
 * telling the listener when the SIM (or, with a dual-SIM monitor, a slot) changed. The receivers
 * and the worker signal each other through {@link #lock}.
 */
public final class FenvoRoController {
    public final Context context;
    public final Object lock = new Object();
    /** Last SIM state broadcast; written under {@link #lock}. */
    public volatile SimState simState = SimState.Unknown;
    /** Stored id of the single SIM, null when not tracked. */
    public final app.fenvoro.SimIdRecord simIdInfo;
    /** Told about SIM changes, null when nobody listens. */
    public final SignedConfigHolder listener;
    /** Per-slot watch on dual-SIM devices, null otherwise. */
    public final DualSimMonitor dualSim;
    /** SubscriptionManager (primary, API 22+) and TelephonyManager (secondary). */
    public final RefPair telephony;
    /** Slots as last read; written under {@link #lock}. */
    public volatile SimSlotInfo[] subscriptions = new SimSlotInfo[0];
    /** SIM ids that are ignored. */
    public final SimIdFilter simIdProvider = new SimIdFilter();
    public BroadcastReceiver airplaneReceiver;
    public BroadcastReceiver simStateReceiver;
    public BroadcastReceiver shutdownReceiver;
    private Thread worker;

    public FenvoRoController(Context context, app.fenvoro.SimIdRecord simIdInfo, DualSimMonitor dualSim,
                             SignedConfigHolder listener) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.simIdInfo = simIdInfo;
        this.dualSim = dualSim;
        this.listener = listener;
        Object subscriptionManager = Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1
                ? this.context.getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE) : null;
        this.telephony = new RefPair((SubscriptionManager) subscriptionManager,
                (TelephonyManager) this.context.getSystemService(Context.TELEPHONY_SERVICE));
    }

    /**
     * @throws IllegalStateException when already started
     */
    public synchronized void start() {
        if (worker != null) {
            throw new IllegalStateException("FenvoRo already started");
        }
        airplaneReceiver = new SimStateReceiver(this, 0);
        simStateReceiver = new SimStateReceiver(this, 1);
        shutdownReceiver = new SimStateReceiver(this, 2);
        context.registerReceiver(airplaneReceiver, new IntentFilter("android.intent.action.AIRPLANE_MODE"));
        context.registerReceiver(simStateReceiver, new IntentFilter("android.intent.action.SIM_STATE_CHANGED"));
        context.registerReceiver(shutdownReceiver, new IntentFilter("android.intent.action.ACTION_SHUTDOWN"));
        worker = new Thread(new DispatchTask(this, 0), "FenvoRo");
        worker.start();
    }

    /**
     * Stops the watch; does nothing when not started.
     */
    public synchronized void stop() {
        if (worker == null) {
            return;
        }
        worker.interrupt();
        worker = null;
        unregister(airplaneReceiver);
        unregister(simStateReceiver);
        unregister(shutdownReceiver);
        airplaneReceiver = null;
        simStateReceiver = null;
        shutdownReceiver = null;
    }

    private void unregister(BroadcastReceiver receiver) {
        if (receiver == null) {
            return;
        }
        try {
            context.unregisterReceiver(receiver);
        } catch (IllegalArgumentException alreadyUnregistered) {
            // The shutdown broadcast unregisters the receivers itself.
        }
    }

    /**
     * Ids of the SIM cards now known: one per slot with a dual-SIM monitor, otherwise the single
     * SIM's id (null when there is none).
     */
    public String[] getSimIds() {
        if (dualSim != null) {
            SimSlotInfo[] slots = subscriptions;
            List<String> ids = new ArrayList<String>(slots.length);
            for (SimSlotInfo slot : slots) {
                ids.add(slot.getSimId());
            }
            return ids.toArray(new String[0]);
        }
        app.fenvoro.SimIdRecord record = simIdInfo;
        if (record == null) {
            return new String[0];
        }
        int sdk = Build.VERSION.SDK_INT;
        String id = sdk >= 30 ? (String) record.key : sdk >= 29 ? (String) record.callback : record.simId;
        return new String[]{id};
    }

    /**
     * Starts reporting slot changes: the slots now known become the reference the next pass
     * compares with.
     */
    public void ensureRegistered() {
        DualSimMonitor monitor = dualSim;
        if (monitor != null && !monitor.registered) {
            monitor.knownSlots = subscriptions;
            monitor.registered = true;
        }
    }
}
