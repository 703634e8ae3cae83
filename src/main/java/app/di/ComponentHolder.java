package app.di;

import app.core3.ApplicationComponent;

import com.evvania.KisMainIntents;
import com.evvania.kmsshared.KMSApplication;
import com.evvania.permissions.DefaultPermissionChecker;
import com.evvania.permissions.PermissionHelperFactory;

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

    /** Builds permission flows on the application's permission checker, queue and settings. */
    public PermissionHelperFactory getIoExecutor() {
        ApplicationComponent c = getComponent();
        return new PermissionHelperFactory(c.featureFlagChecker(), (DefaultPermissionChecker) c.permissionChecker(),
                c.permissionRequestQueueProvider.get(), c.settingsProvider());
    }
}
