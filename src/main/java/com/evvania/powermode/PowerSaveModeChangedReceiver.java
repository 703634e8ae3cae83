/*
 * Reacts to device-idle and power-save-mode broadcasts by running a PowerStateUpdateTask on an
 * executor rather than in onReceive. Its dependencies come from the static application component
 * when the receiver is constructed, wrapped so that each one is resolved only on first use.
 */
package com.evvania.powermode;

import app.dispatch2.PowerStateUpdateTask;

import dagger.Lazy;

import dagger.internal.DoubleCheck;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.concurrency.adapters.ExecutorAdapter;

import com.evvania.KisMainIntents;

import app.core3.ApplicationComponent;

@TargetApi(23)
public class PowerSaveModeChangedReceiver extends BroadcastReceiver {
    public final Lazy batterySaverFlag;
    public final Lazy deviceIdleFlag;
    public final Lazy powerSaveModeFlag;
    public final Lazy executorProvider;
    public final Lazy settingsProvider;

    /**
     * A device-idle change also counts as a power change; the task is told which of the two
     * broadcasts arrived, and every other action is ignored.
     */
    @Override // android.content.BroadcastReceiver
    public final void onReceive(final Context context, Intent intent) {
        final String action = intent.getAction();
        // The application context is passed on because the task runs after onReceive returns.
        final Context applicationContext = context.getApplicationContext();
        final boolean deviceIdleModeChanged = "android.os.action.DEVICE_IDLE_MODE_CHANGED".equals(action);
        final boolean powerSaveModeChanged = deviceIdleModeChanged || "android.os.action.POWER_SAVE_MODE_CHANGED".equals(action);
        if (powerSaveModeChanged) {
            ((ExecutorAdapter) this.executorProvider.get()).execute(new PowerStateUpdateTask(this, applicationContext, deviceIdleModeChanged));
        }
    }

    /**
     * Reads KisMainIntents.appComponent statically, so it must be set before Android
     * instantiates this receiver.
     */
    public PowerSaveModeChangedReceiver() {
        // A null appComponent here makes construction fail with a NullPointerException.
        ApplicationComponent component = KisMainIntents.appComponent;
        DoubleCheck.lazy(component.assetsContentProvider);
        this.powerSaveModeFlag = DoubleCheck.lazy(component.updateCheckerProvider);
        this.deviceIdleFlag = DoubleCheck.lazy(component.antispamEventDbWrapperProvider);
        this.batterySaverFlag = DoubleCheck.lazy(component.bluetoothTransportProvider);
        this.executorProvider = DoubleCheck.lazy(component.dataTransportTransactionProvider);
        this.settingsProvider = DoubleCheck.lazy(component.stateProvider2);
    }
}
