package com.dorrarex.components.accessibility;

import android.accessibilityservice.AccessibilityService;
import android.accessibilityservice.AccessibilityServiceInfo;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.accessibility.AccessibilityEvent;

import accessibility2.AccessibilityDispatcher;
import accessibility2.AccessibilityUtils;
import accessibility2.ComponentHolder;
import app.antivirus.DispatchReceiver;

/**
 * The app's accessibility service. It hands every event to the {@link AccessibilityDispatcher},
 * takes its event mask and package list from the dispatcher, and carries out the requests the
 * app broadcasts inside itself (new service info, global back and home, disable, hand out the
 * service).
 */
public class KasperskyAccessibility extends AccessibilityService {
    private static DispatchReceiver commandReceiver;

    private AccessibilityDispatcher dispatcher;

    @Override
    protected void onServiceConnected() {
        super.onServiceConnected();
        dispatcher = AccessibilityDispatcher.getInstance(this);
        registerCommandReceiver();
        updateServiceInfo();
        dispatcher.updateState(AccessibilityState.ServiceConnectionSucceeded);
        dispatcher.notifyServiceConnected(this);
    }

    private void registerCommandReceiver() {
        synchronized (KasperskyAccessibility.class) {
            if (commandReceiver == null) {
                commandReceiver = new DispatchReceiver(this, 5);
                IntentFilter filter = new IntentFilter();
                filter.addAction("AccessibilityManager.ACTION_SERVICE_INFO_CHANGED");
                filter.addAction("AccessibilityManager.ACTION_DISABLE_SERVICE");
                filter.addAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_BACK");
                filter.addAction("AccessibilityManager.ACTION_PERFORM_GLOBAL_ACTION_HOME");
                filter.addAction("AccessibilityManager.ACTION_GET_ACCESSIBILITY_SERVICE");
                ComponentHolder.getInstance(getApplicationContext()).registerReceiver(commandReceiver, filter);
            } else {
                commandReceiver.setController(this);
            }
        }
    }

    /** Applies the dispatcher's current event mask and package list to this service. */
    public void updateServiceInfo() {
        AccessibilityDispatcher current = dispatcher != null ? dispatcher : AccessibilityDispatcher.getInstance(this);
        AccessibilityServiceInfo info = getServiceInfo();
        if (info == null) {
            return;
        }
        synchronized (current.serviceInfo) {
            info.eventTypes = current.serviceInfo.eventTypes;
            info.packageNames = current.serviceInfo.packageNames;
        }
        setServiceInfo(info);
    }

    @Override
    public void onAccessibilityEvent(AccessibilityEvent event) {
        if (dispatcher != null && event != null) {
            dispatcher.onAccessibilityEvent(this, event);
        }
    }

    @Override
    public void onInterrupt() {
        // The service gives no spoken or haptic feedback, so there is nothing to stop.
    }

    @Override
    public boolean onUnbind(Intent intent) {
        if (dispatcher != null) {
            boolean enabled = AccessibilityUtils.isServiceEnabledInSettings(getApplicationContext(), dispatcher.serviceComponent);
            dispatcher.updateState(enabled ? AccessibilityState.Enabled : AccessibilityState.Disabled);
        }
        return super.onUnbind(intent);
    }
}
