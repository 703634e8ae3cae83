package app.di;

import app.core3.ApplicationComponent;

import com.evvania.KisMainIntents;

/**
 * Hands out the application component, which the application builds when it starts.
 */
public final class ComponentHolder {
    public static final ComponentHolder instance = new ComponentHolder();
    public static final ComponentHolder daggerComponentsProvider = instance;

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
}
