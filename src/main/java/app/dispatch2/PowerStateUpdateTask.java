package app.dispatch2;

import android.content.Context;
import android.os.PowerManager;

import com.evvania.powermode.PowerSaveModeChangedReceiver;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Reads the power state after a power-save or device-idle broadcast and stores it in the
 * receiver's flag for that mode.
 */
public final class PowerStateUpdateTask implements Runnable {
    public final PowerSaveModeChangedReceiver receiver;
    public final Context context;
    public final boolean deviceIdleModeChanged;

    public PowerStateUpdateTask(PowerSaveModeChangedReceiver receiver, Context context, boolean deviceIdleModeChanged) {
        this.receiver = receiver;
        this.context = context;
        this.deviceIdleModeChanged = deviceIdleModeChanged;
    }

    @Override
    public void run() {
        PowerManager powerManager = (PowerManager) this.context.getSystemService(Context.POWER_SERVICE);
        if (powerManager == null) {
            return;
        }
        boolean enabled = this.deviceIdleModeChanged ? powerManager.isDeviceIdleMode() : powerManager.isPowerSaveMode();
        Object flag = (this.deviceIdleModeChanged ? this.receiver.deviceIdleFlag : this.receiver.powerSaveModeFlag).get();
        if (flag instanceof AtomicBoolean) {
            ((AtomicBoolean) flag).set(enabled);
        }
    }
}
