package app.accessibility3;

import accessibility2.AccessibilityUtils;
import accessibility2.EventListener;
import accessibility2.StateListener;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import com.dorrarex.components.accessibility.AccessibilityState;

import java.util.Set;

/**
 * Base for providers that report foreground packages from accessibility data. It also tracks
 * whether the accessibility service is enabled.
 */
public abstract class AccessibilityPackageProvider implements EventListener, StateListener {
    public volatile boolean serviceEnabled;
    public volatile boolean active;
    public final Context context;

    public AccessibilityPackageProvider(Context context) {
        this.context = context;
    }

    public abstract Set collectPackageNames(Context context, AccessibilityService accessibilityService);

    public abstract Set getPackageNames();

    /**
     * A null event is not relevant. Type 2048 counts only when its source node exists and is
     * visible or focused. Type 32 always counts, and every other type is ignored.
     */
    public static boolean isRelevantEvent(AccessibilityEvent accessibilityEvent) {
        if (accessibilityEvent == null) {
            return false;
        }
        int eventType = accessibilityEvent.getEventType();
        if (eventType == 2048) {
            AccessibilityNodeInfo eventSource = AccessibilityUtils.getEventSource(accessibilityEvent);
            if (eventSource != null && (eventSource.isVisibleToUser() || eventSource.isFocused())) {
                return true;
            }
        } else if (eventType == 32) {
            return true;
        }
        return false;
    }

    @Override // accessibility2.StateListener
    public final void onStateChanged(AccessibilityState accessibilityState) {
        // The field is volatile, so other threads see the latest state without locking.
        this.serviceEnabled = AccessibilityState.isEnabled(accessibilityState);
    }
}
