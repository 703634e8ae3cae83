package app.accessibility2;

import accessibility2.AccessibilityUtils;

import app.browser.AppServices;
import app.daldavik.BrowserInfo;
import browser.check.BrowserAppChecker;

import android.accessibilityservice.AccessibilityService;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.accessibility.AccessibilityWindowInfo;

import java.util.List;

/**
 * Handles content-change and scroll events from browsers the store knows. It reads the address
 * field and reports page switches based on the activity class.
 */
public final class ContentChangeHandler extends BaseEventHandler {
    /**
     * Class name of the window seen by the previous event.
     */
    public String lastClassName;

    public ContentChangeHandler(AppServices appServices) {
        super(appServices);
    }

    @Override
    public synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        super.onAccessibilityEvent(service, event);
        CharSequence eventClass = event.getClassName();
        CharSequence packageName = event.getPackageName();
        if (packageName == null || eventClass == null) return;

        int type = event.getEventType();
        String pkgFull = packageName.toString();
        BrowserAppChecker dataSet = services.store.getEntry(pkgFull);
        if (dataSet == null) return;
        // 2048 and 4096 are TYPE_WINDOW_CONTENT_CHANGED and TYPE_VIEW_SCROLLED. Other event types
        // stop here, after the base handler has already seen them.
        if (type != 2048 && type != 4096) return;

        // Loads the package info on first use of this checker, before its result is selected
        // below.
        if (dataSet.appInfo == null) {
            services.store.refreshEntry(services.context.getPackageManager(), pkgFull);
        }
        AccessibilityNodeInfo urlNode = AccessibilityUtils.getEventSource(event);
        if (null != urlNode) {
            AccessibilityWindowInfo windowInfo = urlNode.getWindow();
            if (null != windowInfo) {
                AccessibilityNodeInfo nodeInfo = windowInfo.getRoot();
                if (null != nodeInfo) {
                    List<AccessibilityNodeInfo> nodes = nodeInfo.findAccessibilityNodeInfosByViewId(dataSet.label);
                    if (nodes != null && !nodes.isEmpty()){
                        AccessibilityNodeInfo node = nodes.get(0);
                        // Only a collapsed selection passes, so nothing is reported while part of
                        // the field's text is selected.
                        if (null != node && (node.getTextSelectionStart() == node.getTextSelectionEnd())){
                            services.taskRunner.notifyWithText(node, dataSet);
                        }
                    }
                }
            }
        }


        //获取当前窗口类型
        String eventClassName = eventClass.toString();
        // The current class is compared with the previous one. lastClassName is updated even
        // without a result, so the next event compares against this one.
        BrowserInfo browserInfo = dataSet.selectResult(eventClassName, lastClassName);
        if (browserInfo != null) {
            notifyPage(browserInfo, dataSet.targetFlag);
            services.taskRunner.clearList();
        }
        lastClassName = eventClassName;
    }

}
