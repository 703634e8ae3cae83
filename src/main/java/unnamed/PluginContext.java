package unnamed;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;
import com.google.common.eventbus.EventBus;

/**
 * What a plugin is given when it is set up, enabled and disabled: the application and the event
 * bus that plugins post to and subscribe on.
 */
public final class PluginContext {
    private final KMSApplication application;
    private final EventBus eventBus;

    public PluginContext(final KMSApplication application, final EventBus eventBus) {
        this.application = application;
        this.eventBus = eventBus;
    }

    public final KMSApplication getApplication() {
        return application;
    }

    public final KMSApplication getKmsApplication() {
        return application;
    }

    public final Context getContext() {
        return application;
    }

    public final EventBus getEventBus() {
        return eventBus;
    }
}
