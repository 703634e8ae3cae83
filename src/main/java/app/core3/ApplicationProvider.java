package app.core3;

import android.content.Context;

import com.evvania.kmsshared.KMSApplication;

import javax.inject.Provider;

/**
 * Gives the application from the application module, a context or a provider, and the component
 * of an application.
 */
public final class ApplicationProvider {
    private ApplicationProvider() {
    }

    @SuppressWarnings("unchecked")
    public static <T> T get(AppModule module) {
        return (T) module.application();
    }

    public static <T> T create(AppModule module) {
        return get(module);
    }

    public static <T> T provideApplication(AppModule module) {
        return get(module);
    }

    /** Accepts the module, a provider of the application or a context. */
    @SuppressWarnings("unchecked")
    public static <T> T provide(Object source) {
        if (source instanceof AppModule) {
            return get((AppModule) source);
        }
        if (source instanceof Provider) {
            return (T) ((Provider<?>) source).get();
        }
        return (T) getKmsApplication(source);
    }

    /** The application of a context, or of the module's context. */
    public static KMSApplication getKmsApplication(Object context) {
        if (context instanceof AppContextHolder) {
            context = ((AppContextHolder) context).context;
        }
        Context applicationContext = ((Context) context).getApplicationContext();
        return (KMSApplication) (applicationContext != null ? applicationContext : context);
    }

    public static ApplicationComponent from(KMSApplication application) {
        return application.getAppComponent();
    }
}
