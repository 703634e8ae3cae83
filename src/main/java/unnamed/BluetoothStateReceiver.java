/*
 * Keeps Bluetooth switched off while a restriction setting is on. The receiver listens for adapter
 * state changes and for its own refresh broadcast, and on either one it disables an adapter that
 * is on. A successful disable is reported to the hardware-feature listener, which posts a
 * device-control event only for changes that came from a system state broadcast. register must
 * come before refresh, since refresh only sends the broadcast that this receiver handles.
 */
package unnamed;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.evvania.device.HardwareFeature;
import com.evvania.kmsshared.KMSLog;

public final class BluetoothStateReceiver extends BroadcastReceiver implements ControlledReceiver {
    /**
     * Shared by every instance; it matches both the internal refresh action and the system adapter
     * state action.
     */
    private static final IntentFilter filter = new IntentFilter();

    static {
        filter.addAction("com.evvania.device.bluetooth.controller.action.BLUETOOTH_AVAILABILITY_UPDATE_REQUIRED");
        filter.addAction("android.bluetooth.adapter.action.STATE_CHANGED");
    }

    private HardwareFeatureListener listener;

    public BluetoothStateReceiver(DeviceControlFeatureListener deviceControlFeatureListener) {
        this.listener = deviceControlFeatureListener;
    }

    @Override
    public final void register(Context context) {
        context.registerReceiver(this, filter);
    }

    @Override
    public final void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        // Reads the adapter's current state instead of the intent extras, so the TURNING_OFF and
        // OFF broadcasts caused by disable() fall through and do not loop.
        if (defaultAdapter != null && defaultAdapter.getState() == BluetoothAdapter.STATE_ON && ((Boolean) ((RestrictionsSettings)
                Settings2.instance.getSection(14)).getValue(7))) {
            // False for a refresh request and true for a system state change, so only a disable
            // that follows a real state change reaches the event bus.
            boolean shouldNotify = !"com.evvania.device.bluetooth.controller.action.BLUETOOTH_AVAILABILITY_UPDATE_REQUIRED".equals(intent.getAction());
            if (defaultAdapter.disable()) {
                if (listener != null) {
                    listener.onFeatureChanged(HardwareFeature.Bluetooth, false, shouldNotify);
                }
                KMSLog.info("Bluetooth disabled");
            } else {
                KMSLog.warn("Cannot disable Bluetooth");
            }
        }
    }

    @Override
    public final void refresh(Context context) {
        context.sendBroadcast(new Intent("com.evvania.device.bluetooth.controller.action.BLUETOOTH_AVAILABILITY_UPDATE_REQUIRED"));
    }
}
