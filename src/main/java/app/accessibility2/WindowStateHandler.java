package app.accessibility2;

import accessibility2.AccessibilityUtils;

import app.browser.AppServices;
import browser.check.BrowserAppChecker;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.List;

/**
 * Acts only on TYPE_VIEW_ACCESSIBILITY_FOCUSED events, and reports the address field of a browser
 * the store knows.
 */
public final class WindowStateHandler extends BaseEventHandler {

    public WindowStateHandler(AppServices appServices) {
        super(appServices);
    }

    @Override
    public synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        super.onAccessibilityEvent(service, event);
        if(event.getPackageName() == null) return;
        int eventType = event.getEventType();
        if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED){
            String packagName = event.getPackageName().toString();
            BrowserAppChecker dataSet = services.store.getEntry(packagName);
            if (dataSet == null) return;
            // Goes from the event source up to its window root, so the address field is found even
            // outside the source subtree.
            AccessibilityNodeInfo urlNode = AccessibilityUtils.getEventSource(event);
            if (null != urlNode) {
                AccessibilityWindowInfo windowInfo = urlNode.getWindow();
                if (null != windowInfo) {
                    AccessibilityNodeInfo nodeInfo = windowInfo.getRoot();
                    if (null != nodeInfo) {
                        List<AccessibilityNodeInfo> nodes = nodeInfo.findAccessibilityNodeInfosByViewId(dataSet.label);
                        if (nodes != null && !nodes.isEmpty()){
                            AccessibilityNodeInfo node = nodes.get(0);
                            // No selection check here, unlike the content-change path, so the text
                            // is reported even while part of it is selected.
                            if (node != null){
                                services.taskRunner.notifyWithText(node, dataSet);
                            }
                        }
                    }
                }
            }

        }
    }
}
