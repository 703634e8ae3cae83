package accessibility3;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;

import app.accessibility2.BaseEventHandler;
import app.browser.AppServices;

import java.util.Map;

/**
 * Sends each event to the handler registered for the event's package. Packages without a handler
 * get the shared handling. Mode 1 is used on API 23, mode 0 on API 21 and 22.
 */
public final class MappedLookupHandler extends BaseEventHandler {
    public final int mode;
    public Map<String, Object> handlers;

    public MappedLookupHandler(AppServices appServices, int mode) {
        super(appServices);
        this.mode = mode;
    }

    @Override
    public synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        CharSequence packageName = event.getPackageName();
        Map<String, Object> map = this.handlers;
        Object handler = (packageName != null && map != null) ? map.get(packageName.toString()) : null;
        if (handler instanceof BaseEventHandler) {
            ((BaseEventHandler) handler).onAccessibilityEvent(service, event);
        } else {
            super.onAccessibilityEvent(service, event);
        }
    }
}
