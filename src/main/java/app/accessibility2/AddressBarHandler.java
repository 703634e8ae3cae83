package app.accessibility2;

import accessibility2.AccessibilityUtils;
import app.browser.AppServices;
import app.daldavik.BrowserInfo;
import app.proxy.ProxyEvent;
import browser.check.BrowserAppChecker;

import android.accessibilityservice.AccessibilityService;
import android.os.Bundle;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.Iterator;
import java.util.List;

/**
 * Writes URLs into the address field through accessibility actions, then clicks the parent of a
 * non-editable node showing the same text.
 */
public final class AddressBarHandler extends BaseEventHandler {
    public static final int DEFAULT_ID = 0;
    public final RetryTask hideTask;
    public final RetryTask restoreTask;
    /**
     * Guards urlNode and pendingText, which different callers read and write.
     */
    public final Object lock;

    public String pendingText;
    public AccessibilityNodeInfo urlNode;

    public AddressBarHandler(AppServices appServices) {
        super(appServices);

        this.pendingText = "";
        this.lock = new Object();
        // hideTask is mode 0 and restoreTask is mode 1.
        this.hideTask = new RetryTask(this, 0);
        this.restoreTask = new RetryTask(this, 1);
    }

    @Override
    public final void scheduleCheck(ProxyEvent proxyEvent, AccessibilityService service) {
        if (proxyEvent.view.isVisible() == 1) {
            // Runs immediately, unlike the base class, which delays the check by 1000 ms.
            handleChromeUrl(AccessibilityUtils.getRootNode(service));
        }
    }

    @Override
    public final void checkUrlFromEvent(AccessibilityEvent event, BrowserAppChecker dataSet) {
        AccessibilityNodeInfo source = AccessibilityUtils.getEventSource(event);
        if (source == null) return;
        List<AccessibilityNodeInfo> recreateNodes = source.findAccessibilityNodeInfosByViewId(dataSet.label);
        if (recreateNodes == null || recreateNodes.isEmpty()) return;
        // The first match becomes the field that open() writes into.
        synchronized (lock) {
            this.urlNode = recreateNodes.get(0);
        }
    }

    @Override
    public final void open(String url, BrowserInfo info) {
        AccessibilityNodeInfo node;
        synchronized (lock) {
            // pendingText is set even when no node is known; clickMatchingParent looks for it on
            // later events.
            this.pendingText = url;
            node = this.urlNode;
        }
        if (node != null) {
            Bundle bundle = new Bundle();
            // The key is the literal value of the ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE constant.
            bundle.putCharSequence("ACTION_ARGUMENT_SET_TEXT_CHARSEQUENCE", url);
            // Focus, set text, then focus again. restoreTask is then rescheduled 500 ms later,
            // replacing any pending run.
            node.performAction(AccessibilityNodeInfo.ACTION_FOCUS);
            node.performAction(AccessibilityNodeInfo.ACTION_SET_TEXT, bundle);
            node.performAction(AccessibilityNodeInfo.ACTION_FOCUS);

            services.mainHandler.removeCallbacks(this.restoreTask);
            services.mainHandler.postDelayed(this.restoreTask, 500);
        }
    }

    @Override
    public final AccessibilityNodeInfo findAndRecordUrl(AccessibilityNodeInfo rootNode, String urlViewId) {

        AccessibilityNodeInfo node = super.findAndRecordUrl(rootNode, urlViewId);
        // Replaces urlNode with the result, null included.
        this.urlNode = node;
        return node;
    }

    public final void clickMatchingParent(AccessibilityNodeInfo rootNode) {
        // Does nothing unless text is pending.
        if (this.pendingText.isEmpty() || rootNode == null) {
            return;
        }
        List<AccessibilityNodeInfo> nodes = rootNode.findAccessibilityNodeInfosByText(this.pendingText);
        // At least two nodes must show the pending text.
        if (nodes == null || nodes.size() < 2) {
            return;
        }
        Iterator<AccessibilityNodeInfo> iterator = nodes.iterator();
        while (true) {
            if (!iterator.hasNext()) {
                return;
            }
            AccessibilityNodeInfo sourceNode = iterator.next();
            AccessibilityNodeInfo parentNode = sourceNode.getParent();
            // Editable nodes are skipped, and 16 is ACTION_CLICK on the parent. The first parent
            // that accepts the click ends the search and clears the pending state.
            if (parentNode == null || sourceNode.isEditable() || !parentNode.performAction(16)) continue;
            synchronized (this.lock) {
                this.urlNode = null;
                this.pendingText = "";
            }
            return;
        }
    }

    @Override
    public synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        super.onAccessibilityEvent(service, event);
        if (event.getEventType() == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED ||
                event.getEventType() == AccessibilityEvent.TYPE_WINDOW_CONTENT_CHANGED) {
            // Each focus or content-change event pushes hideTask back to 2000 ms after the latest
            // one.
            this.services.mainHandler.removeCallbacks(this.hideTask);
            this.services.mainHandler.postDelayed(this.hideTask, 2000);
        }


        AccessibilityNodeInfo source = AccessibilityUtils.getEventSource(event);
        // Runs on every event, after the base handling.
        this.clickMatchingParent(source);
    }
    /**
     * 处理Chrome URL
     */
    public final void handleChromeUrl(AccessibilityNodeInfo rootNode) {
        if (rootNode == null ) {
            return;
        }

        String sourceApp = AccessibilityUtils.getPackageNameOrEmpty(rootNode);
        // Only package names containing ".chrome" are checked, and the page is reported only when
        // the field is found.
        if (sourceApp.contains(".chrome")) {
            BrowserAppChecker dataSet = this.services.store.getEntry(sourceApp);
            if (dataSet != null) {
                String urlViewId = dataSet.label;
                AccessibilityNodeInfo urlNode = findAndRecordUrl(rootNode, urlViewId);
                if (urlNode != null) {
                    notifyPage(dataSet.cachedResult, dataSet.targetFlag);
                }
            }
        }
    }
}
