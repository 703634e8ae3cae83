package antivirus;

import android.content.Context;

import app.accessibility.AccessibilityServiceState;

/**
 * What the antivirus needs from the device when it acts on a threat: the application context and
 * the state of the accessibility service, through which the uninstall screens can be driven.
 */
public final class AccessibilityController {
    public final Context context;
    public final AccessibilityServiceState serviceState;

    public AccessibilityController(Context context, AccessibilityServiceState serviceState) {
        this.context = context;
        this.serviceState = serviceState;
    }
}
