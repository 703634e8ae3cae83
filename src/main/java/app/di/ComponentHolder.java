package app.di;

import app.core3.ApplicationComponent;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.KMSApplication;

/**
 * Hands out the application component, which the application builds when it starts.
 */
public final class ComponentHolder {
    public static final ComponentHolder instance = new ComponentHolder();
    public static final ComponentHolder daggerComponentsProvider = instance;
    public static final ComponentHolder component = instance;
    public static final ComponentHolder INSTANCE = instance;
    public static final ComponentHolder holder = instance;
    public static final ComponentHolder appRegistry = instance;
    /** The running application; it sets itself here when it attaches. */
    public static volatile KMSApplication application;

    private ComponentHolder() {
    }

    public ApplicationComponent getComponent() {
        return KisMainIntents.appComponent;
    }

    public ApplicationComponent component() {
        return getComponent();
    }

    public ApplicationComponent getAppComponent() {
        return getComponent();
    }

    public ApplicationComponent appComponent() {
        return getComponent();
    }

    public ApplicationComponent applicationComponent() {
        return getComponent();
    }

    public ApplicationComponent get() {
        return getComponent();
    }
}
