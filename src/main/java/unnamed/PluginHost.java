package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.google.common.eventbus.EventBus;

/**
 * Gives plugins their {@link PluginContext}: the application and the app-wide event bus. The context
 * is made on first use, since the bus exists only once {@link AppContext#init} has run; before
 * that plugins get a bus of their own.
 */
public final class PluginHost {
    private final KMSApplication application;
    private PluginContext context;

    public PluginHost(KMSApplication application) {
        this.application = application;
    }

    public KMSApplication getApplication() {
        return application;
    }

    public synchronized PluginContext getContext() {
        if (context == null) {
            EventBus eventBus;
            try {
                eventBus = AppContext.getComponents();
            } catch (IllegalStateException notInitialized) {
                return new PluginContext(application, new EventBus("plugins"));
            }
            context = new PluginContext(application, eventBus);
        }
        return context;
    }
}
