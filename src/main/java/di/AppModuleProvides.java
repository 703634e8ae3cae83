package di;

import android.content.Context;

import app.core3.AppModule;

/**
 * What the application module provides to the classes that the component does not build.
 */
public final class AppModuleProvides {
    private AppModuleProvides() {
    }

    /** The application context. */
    public static Context provide(AppModule module) {
        return module.application();
    }
}
