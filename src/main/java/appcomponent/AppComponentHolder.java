package appcomponent;

import app.core3.ApplicationComponent;
import com.evvania.KisMainIntents;

/**
 * Static access to the application component, which the application builds when it attaches.
 */
public final class AppComponentHolder {
    private AppComponentHolder() {
    }

    public static ApplicationComponent get() {
        return KisMainIntents.appComponent;
    }

    public static ApplicationComponent getComponent() {
        return get();
    }

    public static ApplicationComponent getAppComponent() {
        return get();
    }

    public static ApplicationComponent component() {
        return get();
    }

    public static ApplicationComponent appComponent() {
        return get();
    }

    public static ApplicationComponent applicationMainComponent() {
        return get();
    }
}
