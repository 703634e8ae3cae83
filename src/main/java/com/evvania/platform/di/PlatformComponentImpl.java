package com.evvania.platform.di;

import android.app.Application;

import com.dorrarex.platform.components.common.di.android.AndroidDiConnectionModule;
import com.dorrarex.platform.components.notificationlistener.di.ComponentsNotificationListenerDiConnectionModule;

import dagger.Lazy;
import dagger.internal.DoubleCheck;

import javax.inject.Provider;

import modules.ComponentModule;
import org.kodein.di.DI;

/**
 * The platform component over the given application. Its modules and its container are built on
 * first use, once per component.
 */
public final class PlatformComponentImpl implements PlatformComponent {
    private final Lazy<DI> di;

    public PlatformComponentImpl(ComponentModule componentModule, Application application) {
        Provider<AndroidDiConnectionModule> androidModuleBinding =
                () -> componentModule.provideAndroidModule(application);
        Provider<ComponentsNotificationListenerDiConnectionModule> notificationListenerModuleBinding =
                componentModule::provideNotificationListenerModule;
        Provider<DI> diBinding = () -> componentModule.provideComponentApplication(
                androidModuleBinding.get(), notificationListenerModuleBinding.get());
        this.di = DoubleCheck.lazy(diBinding);
    }

    @Override
    public DI getDi() {
        return di.get();
    }
}
