package com.evvania.device;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;

import java.util.Collection;
import java.util.HashMap;

import unnamed.PluginContext;
import unnamed.BluetoothStateReceiver;
import unnamed.CameraAdminReceiver;
import unnamed.ControlledReceiver;
import unnamed.DeviceControlFeatureListener;
import unnamed.Plugin;
import unnamed.WifiRestrictionReceiver;

/**
 * Holds one receiver per HardwareFeature. All three share one listener bound to this plugin, so
 * each receiver's state changes are reported back through it.
 */
public class DeviceControlPlugin extends Plugin {
    private HashMap featureControllers;

    public DeviceControlPlugin() {
        super("com.evvania.device.DeviceControlPlugin");
        featureControllers = new HashMap();
        DeviceControlFeatureListener listener = new DeviceControlFeatureListener(this);
        featureControllers.put(HardwareFeature.Bluetooth, new BluetoothStateReceiver(listener));
        featureControllers.put(HardwareFeature.Wifi, new WifiRestrictionReceiver(listener));
        featureControllers.put(HardwareFeature.Camera, new CameraAdminReceiver(listener));
    }

    @Override
    public final void onEnable(PluginContext context) {
        super.onEnable(context);
        KMSApplication application = context.getApplication();
        // Each receiver is registered and then refreshed right away. The current state is applied
        // at enable time instead of waiting for the next broadcast.
        for (ControlledReceiver controlledReceiver : (Collection<ControlledReceiver>) featureControllers.values()) {
            controlledReceiver.register(application);
            controlledReceiver.refresh(application);
        }
    }

    @Override
    public final void onDisable(PluginContext context) {
        super.onDisable(context);
        KMSApplication application = context.getApplication();
        // Disable only unregisters. Nothing is refreshed here.
        for (ControlledReceiver controlledReceiver : (Collection<ControlledReceiver>) featureControllers.values()) {
            controlledReceiver.unregister(application);
        }
    }

    /**
     * Re-applies every feature's state through the given context without registering any receiver.
     */
    public final void applyContext(Context context) {
        for (ControlledReceiver controlledReceiver : (Collection<ControlledReceiver>) featureControllers.values()) {
            controlledReceiver.refresh(context);
        }
    }
}
