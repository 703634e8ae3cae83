/*
 * Acts as a time source that reports itself available only after an antivirus Initialized event
 * and takes its time from Utils.getVirusDbTime. It registers itself on the component hub when
 * built, and on that event it also posts a SettingsChangedEvent.
 */
package unnamed;

import com.google.common.eventbus.Subscribe;
import com.evvania.antivirus.AntivirusEvent;
import com.evvania.antivirus.AntivirusEventType;
import com.evvania.kmsshared.Utils;

public final class AntivirusInitListener implements TimeSource {
    /**
     * Volatile, so the flag set by the event handler is seen by threads that call isAvailable.
     */
    private volatile boolean initialized = false;

    public AntivirusInitListener() {
        AppContext.getComponentHub().register(this);
    }

    @Override
    public final boolean isAvailable() {
        return this.initialized;
    }

    @Override
    public final long currentTimeMillis() {
        return Utils.getVirusDbTime();
    }

    @Subscribe
    public final void on(AntivirusEvent event) {
        if (event.eventType == AntivirusEventType.Initialized) {
            this.initialized = true;
            AppContext.getComponentHub().post(new SettingsChangedEvent());
        }

    }
}
