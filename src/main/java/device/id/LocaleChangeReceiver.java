package device.id;

import com.fenvevel.kiosk.updating.KioskUpdatingStateHolder;
import app.fenvoro.DispatchTask;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Handles locale changes by handing work to a private single-thread executor. That keeps it off
 * the broadcast thread, and tasks run one at a time in arrival order.
 */
public final class LocaleChangeReceiver extends BroadcastReceiver {
    public final KioskUpdatingStateHolder listener;
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    public LocaleChangeReceiver(KioskUpdatingStateHolder kioskUpdatingStateHolder) {
        this.listener = kioskUpdatingStateHolder;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if ("android.intent.action.LOCALE_CHANGED".equals(intent.getAction())) {
            DispatchTask dispatchTask = new DispatchTask(this, 13);
            executor.execute(dispatchTask);
        }
    }
}
