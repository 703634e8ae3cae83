package app.accessibility3;

import accessibility2.AccessibilityUtils;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.os.Build;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import device.id.ForegroundApp;
import device.id.HardwareIds;

import java.util.Collections;
import java.util.Iterator;
import java.util.Set;

/**
 * Holds at most one package name. The name comes from the first active or focused window of type
 * 1, else the active window root, else the last relevant event.
 */
public final class ActiveWindowPackageProvider extends AccessibilityPackageProvider {
    public final Object lock = HardwareIds.lock;
    public volatile String packageName;

    public ActiveWindowPackageProvider(Context context) {
        super(context);
    }

    @Override // app.accessibility3.AccessibilityPackageProvider
    public final Set collectPackageNames(Context context, AccessibilityService accessibilityService) {
        Set singleton;
        // This is the same object as the lock field and the lock used by
        // AccessibilityWindowPackageProvider.
        synchronized (HardwareIds.lock) {
            String str = null;
            if (accessibilityService == null) {
                // Without a service: below API 22 the name comes from
                // HardwareIds.getForegroundApps, otherwise the last stored name is reused.
                singleton = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1 ? HardwareIds.getForegroundApps(context) : getPackageNames();
            } else {
                Iterator it = AccessibilityUtils.getWindowList(accessibilityService).iterator();
                while (true) {
                    if (!it.hasNext()) {
                        break;
                    }
                    AccessibilityWindowInfo accessibilityWindowInfo = (AccessibilityWindowInfo) it.next();
                    // Type 1 is the value the window-list provider maps to TYPE_APPLICATION.
                    if ((accessibilityWindowInfo.isActive() || accessibilityWindowInfo.isFocused()) && accessibilityWindowInfo.getType() == 1) {
                        AccessibilityNodeInfo accessibilityNodeInfo = null;
                        try {
                            accessibilityNodeInfo = accessibilityWindowInfo.getRoot();
                        } catch (Throwable unused) {
                        }
                        if (accessibilityNodeInfo != null) {
                            CharSequence packageName = accessibilityNodeInfo.getPackageName();
                            if (packageName != null) {
                                packageName.toString();
                                str = packageName.toString();
                                // The first match wins, and later windows are not checked.
                                break;
                            }
                        }
                    }
                }
                // If neither the window list nor the root gives a name, the value from the last
                // call or event is kept.
                if (str != null) {
                    this.packageName = str;
                } else {
                    AccessibilityNodeInfo accessibilityNodeInfo2 = null;
                    try {
                        accessibilityNodeInfo2 = accessibilityService.getRootInActiveWindow();
                    } catch (Throwable unused2) {
                    }
                    if (accessibilityNodeInfo2 != null) {
                        CharSequence packageName2 = accessibilityNodeInfo2.getPackageName();
                        if (packageName2 != null) {
                            packageName2.toString();
                            this.packageName = packageName2.toString();
                        }
                    }
                }
                // Returns null, not an empty set, when no name is known.
                singleton = this.packageName != null ? Collections.singleton(new ForegroundApp(this.packageName)) : null;
            }
        }
        return singleton;
    }

    @Override // app.accessibility3.AccessibilityPackageProvider
    public final Set getPackageNames() {
        Set singleton;
        synchronized (HardwareIds.lock) {
            singleton = this.packageName != null ? Collections.singleton(new ForegroundApp(this.packageName)) : null;
        }
        return singleton;
    }

    @Override // accessibility2.EventListener
    public final void onAccessibilityEvent(AccessibilityService accessibilityService, AccessibilityEvent accessibilityEvent) {
        // An irrelevant event, or one without a package, clears the name. getPackageNames then
        // returns null until a later relevant event or successful collect.
        synchronized (HardwareIds.lock) {
            CharSequence packageName = accessibilityEvent.getPackageName();
            if (isRelevantEvent(accessibilityEvent) && packageName != null) {
                this.packageName = packageName.toString();
            } else {
                this.packageName = null;
            }
        }
    }
}
