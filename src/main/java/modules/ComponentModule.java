package modules;

import android.app.Application;

import com.dorrarex.platform.components.common.di.android.AndroidDiConnectionModule;
import com.dorrarex.platform.components.common.di.core.ConfigurableComponentDiSetup;
import com.dorrarex.platform.components.notificationlistener.di.ComponentsNotificationListenerDiConnectionModule;
import com.evvania.platform.di.ApplicationSupplier;
import com.evvania.platform.di.PlatformDiModulesSupplier;

import org.kodein.di.DI;

/**
 * Provisions of the platform component: the Kodein container of the platform components (the
 * notification listener among them) and the connection modules it is made of. The android module
 * is imported by the container itself, so the notification-listener module is built without one
 * (Kodein refuses a module imported twice).
 */
public final class ComponentModule {
    /** The number of this module among the components' modules. */
    public final int id;

    public ComponentModule(int id) {
        this.id = id;
    }

    /** The Android bindings (application, context translators, system objects) over the given application. */
    public AndroidDiConnectionModule provideAndroidModule(Application application) {
        return new AndroidDiConnectionModule(new ApplicationSupplier(application));
    }

    public ComponentsNotificationListenerDiConnectionModule provideNotificationListenerModule() {
        return new ComponentsNotificationListenerDiConnectionModule(null);
    }

    /** The container: the android module first, then the notification-listener module. */
    public DI provideComponentApplication(AndroidDiConnectionModule androidModule,
            ComponentsNotificationListenerDiConnectionModule notificationListenerModule) {
        return DI.Companion.invoke(false, new ConfigurableComponentDiSetup(
                new PlatformDiModulesSupplier(androidModule, notificationListenerModule)));
    }
}
