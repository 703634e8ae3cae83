package unnamed;

import com.evvania.kmsshared.KMSApplication;
import com.google.common.eventbus.EventBus;

/**
 * Gives plugins their {@link AppContext2}: the application and the app-wide event bus. The context
 * is made on first use, since the bus exists only once {@link AppContext#init2} has run; before
 * that plugins get a bus of their own.
 */
public final class PluginHost {
    private final KMSApplication application;
    private AppContext2 context;

    public PluginHost(KMSApplication application) {
        this.application = application;
    }

    public KMSApplication getApplication() {
        return application;
    }

    public synchronized AppContext2 getContext() {
        if (context == null) {
            EventBus eventBus;
            try {
                eventBus = AppContext.getComponents();
            } catch (IllegalStateException notInitialized) {
                return new AppContext2(application, new EventBus("plugins"));
            }
            context = new AppContext2(application, eventBus);
        }
        return context;
    }
}
