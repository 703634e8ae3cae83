/*
 * Owns the single live controller and the one-thread executor that serializes filter work. When
 * the SDK is ready, the schedule methods queue WebFilterTask instances. Those tasks call the
 * synchronized enable and disable, which create the controller on demand through the factory,
 * switch it on or off, clear it and post enabled or disabled events.
 */
package app.webfilter;

import app.log.AppLog;
import app.logging.Logger2;
import app.sdk.SdkFacade;
import app.provider2.SdkInitializer;
import com.norsavia.license.SdkLicenseViolationException;
import com.evvania.kmsshared.ThreadFactories;
import webfilter.WebFilterController;
import webfilter.WebFilterDisabledEvent;
import webfilter.WebFilterEnabledEvent;

import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class WebFilterManager {
    public final WebFilterFactory factory;
    public final SdkInitializer sdkBridge;
    public final ExecutorService executor = Executors.newSingleThreadExecutor(ThreadFactories.DEFAULT);
    public final ProtectionEventHandler store;
    /**
     * Null means no controller. The field is volatile so reads outside the lock see the latest
     * value.
     */
    public volatile WebFilterController proxy = null;

    public WebFilterManager(WebFilterFactory factory, ProtectionEventHandler store, SdkInitializer sdkInitializer) {
        this.factory = factory;
        this.store = store;
        this.sdkBridge = sdkInitializer;
    }

    public final synchronized void enable() {
        try {
            // lets the compiler accept the catch below
            if (false) {
                throw (SdkLicenseViolationException) null;
            }
            // Created once and reused by later enable calls until disable clears it.
            if (this.proxy == null) {
                this.proxy = this.factory.createProxy();
            }
            this.proxy.setWebFilterEnabled(true);
            this.store.postEvent(WebFilterEnabledEvent.INSTANCE);
        } catch (SdkLicenseViolationException e) {
            String tag = Logger2.tagFor("m");
            for (Object appLog : (Set<?>) Logger2.getInstance().sinks) {
                ((AppLog) appLog).error(tag, "Failed to enable WebFilter", e);
            }
        }
    }

    public final boolean isSdkReady() {
        return SdkFacade.initialized;
    }

    public final synchronized void disable() {
        if (this.proxy != null) {
            this.proxy.setWebFilterEnabled(false);
            this.proxy = null;
        }
        // Posted even when no controller existed.
        this.store.postEvent(WebFilterDisabledEvent.INSTANCE);
    }

    public final void scheduleEnable() {
        if (!isSdkReady()) {
            Logger2.logError("m", new RuntimeException("trying enable web filter before sdk ready"));
        } else {
            this.executor.execute(new WebFilterTask(this, 1));
        }
    }

    public final void scheduleStop() {
        if (!isSdkReady()) {
            Logger2.logError("m", new RuntimeException("trying stop web filter before sdk ready"));
        } else {
            this.executor.execute(new WebFilterTask(this, 2));
        }
    }

    /**
     * Unlike the other schedule methods, an unready SDK is not logged here; the request is simply
     * dropped.
     */
    public final void scheduleCleanup() {
        if (isSdkReady()) {
            this.executor.execute(new WebFilterTask(this, 0));
        }
    }
}
