package di;

import app.core3.AppContextHolder;
import app.core3.ApplicationComponent;

/**
 * Builds the application component: the application sets the context holder it is built with,
 * then calls {@link #build()}.
 */
public final class DaggerClassInfo {
    public AppContextHolder contextHolder;

    public ApplicationComponent build() {
        if (contextHolder == null) {
            throw new IllegalStateException(AppContextHolder.class.getCanonicalName() + " must be set");
        }
        return new ApplicationComponent(contextHolder);
    }
}
