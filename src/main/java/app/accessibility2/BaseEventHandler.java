package app.accessibility2;

import accessibility.CustomTabWatcher;
import accessibility2.AccessibilityUtils;
import accessibility2.ComponentHolder;
import app.browser.AppServices;
import app.browser.BrowserLauncher;
import app.daldavik.BrowserInfo;
import app.dispatch.TaggedTask;
import app.proxy.ProxyEvent;
import app.proxy.ProxyListener;
import browser.check.BrowserAppChecker;
import policy.Observer;

import android.accessibilityservice.AccessibilityService;
import android.os.Handler;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityNodeInfo;

import java.util.HashSet;
import java.util.List;

/**
 * Shared event handling: forwards events to the address-bar watcher, origin checker and
 * dispatcher, records the address field text and reports the page.
 */
public class BaseEventHandler extends BrowserLauncher
        implements ProxyListener, Observer {

    public final CustomTabWatcher addressBarHandler;
    public final TaggedTask delayedTask = new TaggedTask(this);
    public final OriginChecker originChecker;

    public BaseEventHandler(AppServices appServices) {
        super(appServices);

        this.addressBarHandler = new CustomTabWatcher(appServices);
        OriginChecker originChecker = new OriginChecker(appServices);
        // Origin checking starts disarmed until a tabbed-activity event arms it.
        originChecker.chromeActive = false;
        this.originChecker = originChecker;
    }



    @Override
    public final void onPolicyChanged(com.norsavia.antivirus.impl.NativeScanner nativeScanner) {
        this.addressBarHandler.applyUrlCategories(nativeScanner);
    }

    @Override
    public void scheduleCheck(ProxyEvent proxyEvent, AccessibilityService service) {
        // Runs only when the view reports 1. The root is stored in the task and any pending run is
        // removed, so a burst of events gives one check 1000 ms after the last.
        if (proxyEvent.view.isVisible() == 1) {
            AccessibilityNodeInfo nodeInfo = AccessibilityUtils.getRootNode(service);
            this.delayedTask.first = nodeInfo;
            Handler handler = (Handler) this.delayedTask.second;
            handler.removeCallbacks(this.delayedTask);
            handler.postDelayed(this.delayedTask, 1000);
        }
    }

    @Override
    public void checkUrlFromEvent(AccessibilityEvent event, BrowserAppChecker dataSet) {
        // Without a view id there is nothing to search for.
        if (TextUtils.isEmpty(dataSet.label)) return;

        AccessibilityNodeInfo sourceNode = AccessibilityUtils.getEventSource(event);
        if (null == sourceNode) return;

        String sourceText = AccessibilityUtils.getEventText(event);

        String urlViewId = dataSet.label;
        boolean empty;
        // Any exception from the search ends the check without recording anything.
        try {
            List<AccessibilityNodeInfo> nodes = sourceNode.findAccessibilityNodeInfosByViewId(urlViewId);
            if (nodes == null) return;
            empty = nodes.isEmpty();
        } catch (Throwable t) {
            return;
        }
        // Records the event text only if the source subtree holds the address field and the source
        // is plain text.
        if (!empty && AccessibilityUtils.isPlainText(sourceNode)) {
            this.services.taskRunner.setSingleItem(sourceText);
        }
    }


    @Override
    public final void setRegistered(boolean register) {

        {
            // Registering adds straight to the dispatcher store under its lock; unregistering goes
            // through unregisterListener.
            if (register) {
                this.services.sourceInfo.register(this);
                ComponentHolder componentHolder = this.services.dispatcher;
                synchronized (componentHolder) {
                    ((HashSet) componentHolder.getField3()).add(this);
                }
            } else {
                this.services.sourceInfo.unregister(this);
                this.services.dispatcher.unregisterListener(this);
            }
        }
    }

    @Override
    public void open(String url, BrowserInfo info) {
        // The detector is switched off through both the field and the setter before any click.
        this.addressBarHandler.monitor.searchingUrlBar = false;
        this.addressBarHandler.monitor.setLocaleMonitoring(false);
        boolean lastResult = false;
        if (this.addressBarHandler.lastCloseButton != null) {
            // try to click the node up to five times before giving up
            for (int attempt = 0; attempt < 5; attempt++) {
                lastResult = this.addressBarHandler.lastCloseButton.performAction(AccessibilityNodeInfo.ACTION_CLICK);
                if (lastResult) {
                    break;
                }
                // Sleeps after every failed click, the last one included, so five failures block
                // this thread for 1000 ms.
                SystemClock.sleep(200);
            }
            // Cleared whether or not the click worked, so the next open starts without a dismiss
            // node.
            this.addressBarHandler.lastCloseButton = null;
        }
        // A successful click hands the url to the watcher; otherwise the base launcher opens it.
        if (lastResult) {
            this.addressBarHandler.onWebPageChanged(url, info);
        }
        if (!lastResult) {
            super.open(url, info);
        }
    }

    /**
     * Records the first valid token of the field text, but only while the selection is collapsed.
     * Returns the node even when nothing was recorded.
     */
    public AccessibilityNodeInfo findAndRecordUrl(AccessibilityNodeInfo rootNode, String urlViewId) {
        AccessibilityNodeInfo urlNode = AccessibilityUtils.findNodeByViewId(rootNode, urlViewId);
        if (urlNode != null && urlNode.getTextSelectionEnd() == urlNode.getTextSelectionStart()) {
            CharSequence text = urlNode.getText();
            if (text != null) {
                this.services.taskRunner.setSingleItem(this.services.counter.firstValidToken(text.toString()));
            }
        }
        return urlNode;
    }

    @Override
    public synchronized void onAccessibilityEvent(AccessibilityService service, AccessibilityEvent event) {
        super.onAccessibilityEvent(service, event);
        int eventType = event.getEventType();
        CharSequence eventClass = event.getClassName();
        CharSequence packageNm = event.getPackageName();

         // Events with no package or class name reach none of the sub-handlers.
         if (packageNm == null || eventClass == null ) return;

        String pkgFull = packageNm.toString();

        // Sub-handlers see every named event before the type-specific handling below.
        this.addressBarHandler.onAccessibilityEvent(service, event);
        this.originChecker.onAccessibilityEvent(service, event);
        this.services.dispatcher.onAccessibilityEvent(service, event);

        AccessibilityNodeInfo urlNode = AccessibilityUtils.getEventSource(event);
        // 8 is TYPE_VIEW_FOCUSED. The whole active-window tree is searched for the address field.
        if (eventType == 8) {
            BrowserAppChecker dataSet = this.services.store.getEntry(pkgFull);
            if (dataSet != null && null != urlNode) {
                AccessibilityNodeInfo nodeInfo = AccessibilityUtils.getRootNode(service);
                if (null != nodeInfo) {
                    String urlViewId = dataSet.label;
                    findAndRecordUrl(nodeInfo, urlViewId);
                    // The cached result is reported even when no URL text was recorded.
                    notifyPage(dataSet.cachedResult, dataSet.targetFlag);
                }
            }

        } else if (eventType == 32) {
            // 32 is TYPE_WINDOW_STATE_CHANGED. Only the event source subtree is searched here.
            BrowserAppChecker dataSet = this.services.store.getEntry(pkgFull);
            if (dataSet != null && null != urlNode) {
                BrowserInfo cachedResult = dataSet.cachedResult;
                String urlViewId = dataSet.label;

                findAndRecordUrl(urlNode, urlViewId);
                notifyPage(cachedResult, dataSet.targetFlag);
            }

        }

    }

}
