package app.accessibility3;

import accessibility2.AccessibilityUtils;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.graphics.Rect;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import com.dorrarex.components.utils.PackageUtils;

import device.id.ForegroundApp;
import device.id.HardwareIds;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Tracks the packages of application windows that are active, focused or titled. The set is
 * rebuilt from the window list on every event, and its order follows that list.
 */
public final class AccessibilityWindowPackageProvider extends AccessibilityPackageProvider {
    /**
     * This is the same lock ActiveWindowPackageProvider takes, so the two providers never update
     * concurrently.
     */
    public final Object lock = HardwareIds.lock;
    public final LinkedHashSet packageNames = new LinkedHashSet();

    public AccessibilityWindowPackageProvider(Context context) {
        super(context);
    }

    public final void addPackageName(CharSequence charSequence, boolean z, boolean z2) {
        // Null or empty names are ignored.
        if (charSequence == null || charSequence.length() == 0) {
            return;
        }
        this.packageNames.add(new ForegroundApp(charSequence.toString()));
    }

    @Override // app.accessibility3.AccessibilityPackageProvider
    public final Set collectPackageNames(Context context, AccessibilityService accessibilityService) {
        refreshPackageNames(accessibilityService, null);
        return getPackageNames();
    }

    @Override // app.accessibility3.AccessibilityPackageProvider
    public final Set getPackageNames() {
        // Returns a copy made under the lock, so callers can iterate while a refresh clears and
        // refills the live set.
        LinkedHashSet linkedHashSet;
        synchronized (this.lock) {
            linkedHashSet = new LinkedHashSet(this.packageNames);
        }
        return linkedHashSet;
    }

    @Override // accessibility2.EventListener
    public final void onAccessibilityEvent(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent) {
        refreshPackageNames(accessibilityService, accessibilityEvent);
    }

    /**
     * A null service leaves the previous set as it was. Clearing and refilling happen in one lock
     * hold, so readers never see a half-built set.
     */
    public final void refreshPackageNames(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent) {
        if (accessibilityService == null) {
            return;
        }
        synchronized (this.lock) {
            this.packageNames.clear();
            Iterator it = AccessibilityUtils.getWindowList(accessibilityService).iterator();
            while (it.hasNext()) {
                AccessibilityWindowInfo accessibilityWindowInfo = (AccessibilityWindowInfo) it.next();
                // A window counts only if it is active, focused or has a title, and is of
                // application type (see the check below).
                boolean isCandidate = accessibilityWindowInfo.isActive() || accessibilityWindowInfo.isFocused() || accessibilityWindowInfo.getTitle() != null;
                PackageUtils.WindowType windowType;
                switch (accessibilityWindowInfo.getType()) {
                    case 1:
                        windowType = PackageUtils.WindowType.TYPE_APPLICATION;
                        break;
                    case 2:
                        windowType = PackageUtils.WindowType.TYPE_INPUT_METHOD;
                        break;
                    case 3:
                        windowType = PackageUtils.WindowType.TYPE_SYSTEM;
                        break;
                    case 4:
                        windowType = PackageUtils.WindowType.TYPE_ACCESSIBILITY_OVERLAY;
                        break;
                    case 5:
                        windowType = PackageUtils.WindowType.TYPE_SPLIT_SCREEN_DIVIDER;
                        break;
                    default:
                        windowType = PackageUtils.WindowType.UNKNOWN;
                        break;
                }
                accessibilityWindowInfo.getBoundsInScreen(new Rect());
                if (isCandidate && windowType == PackageUtils.WindowType.TYPE_APPLICATION) {
                    AccessibilityNodeInfo accessibilityNodeInfo = null;
                    // getRoot may throw. Any failure just skips this window.
                    try {
                        accessibilityNodeInfo = accessibilityWindowInfo.getRoot();
                    } catch (Throwable unused) {
                    }
                    if (accessibilityNodeInfo != null) {
                        if (accessibilityNodeInfo.getClassName() != null) {
                            accessibilityNodeInfo.getClassName().toString();
                        }
                        addPackageName(accessibilityNodeInfo.getPackageName(), accessibilityWindowInfo.isActive(), accessibilityWindowInfo.isFocused());
                    }
                }
            }
            // No application window found: fall back to the event or the active window
            if (this.packageNames.isEmpty()) {
                // A relevant event wins over the active-window root. A null event is never
                // relevant, so it goes straight to the root.
                if (isRelevantEvent(accessibilityEvent)) {
                    addPackageName(accessibilityEvent.getPackageName(), true, true);
                } else {
                    AccessibilityNodeInfo rootInActiveWindow = null;
                    // Any failure leaves the set empty.
                    try {
                        rootInActiveWindow = accessibilityService.getRootInActiveWindow();
                    } catch (Throwable unused2) {
                    }
                    if (rootInActiveWindow != null) {
                        addPackageName(rootInActiveWindow.getPackageName(), true, true);
                    }
                }
            }
        }
    }
}
