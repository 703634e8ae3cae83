/*
 * Turns accessibility-service state changes from AccessibilityDispatcher into AccessibilityStatus
 * values, and forwards an enabled or disabled ProtectionEvent to an attached presenter. The
 * constructor registers the instance as a dispatcher state listener, so onStateChanged can run at
 * any time after construction. The status field keeps the last mapped value, and
 * getAccessibilityStatus combines it with live settings checks.
 */
package app.accessibility4;

import app.actions.CallbackHolder;

import accessibility2.AccessibilityDispatcher;
import accessibility2.AccessibilityUtils;
import accessibility2.StateListener;

import accessibility.AccessibilityEventSource;
import app.accessibility.ProtectionEvent;

import app.sdk.SdkFacade;

import android.content.Context;

import com.dorrarex.components.accessibility.AccessibilityState;
import com.norsavia.accessibility.AccessibilityStatus;

public final class AccessibilityStatusMonitor implements StateListener {
    /**
     * Null until assigned from outside; while it is null, state changes only update status. Its
     * target must be an AccessibilityEventSource, because of the cast below.
     */
    public CallbackHolder presenter;
    public AccessibilityStatus status;
    public final Context context;

    public AccessibilityStatusMonitor(final Context context) {
        super();
        this.context = context;
        AccessibilityDispatcher.getInstance(context).addStateListener(this);
    }

    @Override  // accessibility2.StateListener
    public final void onStateChanged(final AccessibilityState accessibilityState) {
        AccessibilityStatus status;
        // Enabled and ServiceConnectionSucceeded both become ServiceEnabled, Disabled becomes
        // PermissionNotGranted, and ServiceConnectionFailed becomes
        // PermissionGrantedButServiceNotEnabled; any other constant throws IllegalStateException.
        switch (accessibilityState) {
            case Enabled:
            case ServiceConnectionSucceeded:
                status = AccessibilityStatus.ServiceEnabled;
                break;
            case Disabled:
                status = AccessibilityStatus.PermissionNotGranted;
                break;
            case ServiceConnectionFailed:
                status = AccessibilityStatus.PermissionGrantedButServiceNotEnabled;
                break;
            default:
                throw new IllegalStateException();
        }
        // Stored before notifying, so getAccessibilityStatus sees the newest state even when no presenter
        // is attached.
        this.status = status;
        final CallbackHolder presenter = this.presenter;
        if (presenter != null) {
            // The returned value is discarded.
            AccessibilityState.isEnabled(accessibilityState);
            // The event's flag comes from the SDK-wide status, not from the state just received.
            final boolean enabled = SdkFacade.getSdk().getAccessibilityStatus() == AccessibilityStatus.ServiceEnabled;
            final ProtectionEvent event = new ProtectionEvent(enabled);
            ((AccessibilityEventSource) presenter.target).publish(event);
        }
    }

    /**
     * Returns PermissionNotGranted unless the service is enabled in settings. If it is enabled,
     * the result is ServiceEnabled only when the service is also listed and the last stored status
     * is not PermissionGrantedButServiceNotEnabled. Example: enabled and listed, but the last
     * state was ServiceConnectionFailed, gives PermissionGrantedButServiceNotEnabled.
     */
    public final AccessibilityStatus getAccessibilityStatus() {
        final Context context = this.context;
        final boolean equals = this.status == AccessibilityStatus.PermissionGrantedButServiceNotEnabled;
        final String serviceComponent = AccessibilityDispatcher.getInstance(context).serviceComponent;
        final boolean serviceListed = AccessibilityUtils.isServiceListed(context, serviceComponent);
        boolean connected = false;
        if (serviceListed && !equals) {
            connected = true;
        }
        if (AccessibilityUtils.isServiceEnabledInSettings(context, serviceComponent)) {
            return connected ? AccessibilityStatus.ServiceEnabled : AccessibilityStatus.PermissionGrantedButServiceNotEnabled;
        }
        return AccessibilityStatus.PermissionNotGranted;
    }
}
