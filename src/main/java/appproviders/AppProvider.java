package appproviders;

import app.core3.ApplicationComponent;

/**
 * Hands the application itself to a feature component: id 29 is the application context in which
 * the feature's services, notifications and preferences live.
 */
public final class AppProvider implements dagger.internal.Provider<Object> {
    public final ApplicationComponent component;
    public final int id;

    public AppProvider(ApplicationComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public Object get() {
        if (id == 29) {
            return component.context;
        }
        throw new AssertionError(id);
    }
}
