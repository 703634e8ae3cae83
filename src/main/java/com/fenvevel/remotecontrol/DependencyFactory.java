package com.fenvevel.remotecontrol;

import app.core3.ApplicationComponent;

import appnames.AppNameProvider;

import com.evvania.antiphishing.notifications.ui.block.DangerousUrlMaskHelper;
import com.evvania.antivirus.dialogs.RemovalHandler;

import dagger.internal.Preconditions;

/**
 * Builds one dependency of the screens that the application component does not build itself;
 * {@link #id} names which, and the caller's type says what it is:
 * <ul>
 * <li>8: the masker of dangerous links on the notifications block screen ({@link DangerousUrlMaskHelper});</li>
 * <li>9: the application context;</li>
 * <li>10: the threat dialog's {@link RemovalHandler};</li>
 * <li>11: the dispatcher of the other profile's answers (ResetPasswordTokenDispatcher);</li>
 * <li>12: the device policy wrapper;</li>
 * <li>13: the names of installed applications ({@link AppNameProvider});</li>
 * <li>14: the connector to the personal profile;</li>
 * <li>15: the work profile information.</li>
 * <li>18-24: the bases update screen's settings, executors, bases updater, licence, network
 * checker, antivirus events and application.</li>
 * </ul>
 */
public final class DependencyFactory<T> implements dagger.internal.Provider<T> {
    public final ApplicationComponent component;
    public final int id;

    public DependencyFactory(ApplicationComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public T get() {
        return (T) create();
    }

    private Object create() {
        switch (id) {
            case 8:
                return new DangerousUrlMaskHelper();
            case 9:
                return Preconditions.checkNotNullFromProvides(component.context);
            case 10:
                return new RemovalHandler(component.workProfileInfoDependency,
                        component.resetPasswordTokenDispatcherProvider, component.androidForWorkProvider);
            case 11:
                return Preconditions.checkNotNullFromProvides(component.resetPasswordTokenDispatcherProvider.get());
            case 12:
                return Preconditions.checkNotNullFromProvides(component.devicePolicyWrapperProvider.get());
            case 13:
                return new AppNameProvider(component.applicationModule.application);
            case 14:
                return Preconditions.checkNotNullFromProvides(component.personalProfileConnector.get());
            case 15:
                return Preconditions.checkNotNullFromProvides(component.workProfileInfoDependency.get());
            case 18:
                return Preconditions.checkNotNullFromProvides(component.settingsProvider.get());
            case 19:
                return Preconditions.checkNotNullFromProvides(component.executorsProvider.get());
            case 20:
                return Preconditions.checkNotNullFromProvides(component.basesUpdaterProvider.get());
            case 21:
                return Preconditions.checkNotNullFromProvides(component.licenseProvider.get());
            case 22:
                return component.newSettingsHelper();
            case 23:
                return Preconditions.checkNotNullFromProvides(component.antivirusEventRepositoryProvider.get());
            case 24:
                return component.applicationModule.application;
            default:
                throw new AssertionError(id);
        }
    }
}
