/*
 * Resolves one dependency chosen by the integer id fixed at construction and evaluates it afresh
 * on each get() call. Ids 0 to 4 read the injector as an ApplicationComponent and return a
 * component-provided object. Any other id reads it as a DependencyProvider that yields a Context
 * and wraps that Context in a new SynchronizationDatePreferences.
 */
package com.evvania.kmsshared.alarmscheduler;

import android.content.Context;

import app.antivirus.MonitorProvider;
import app.core3.ApplicationComponent;
import app.license.LicenseController;

import app.dependencies.DependencyProvider;

import com.evvania.issues.IssueListener;
import com.evvania.permissions.autorevoke.AutoRevokePermissionsInteractorImpl;

import dagger.internal.Preconditions;

import app.dependency.ProviderFactory;

public final class ServiceProvider implements ProviderFactory {
    public final int id;
    public final Object injector;

    public ServiceProvider(Object obj, int id) {
        this.id = id;
        this.injector = obj;
    }

    @Override
    public final Object get() {
        // Each branch casts the injector, so an id paired with an injector of the other kind fails
        // with ClassCastException unless the object implements both types.
        switch (this.id) {
            case 0:
                AutoRevokePermissionsInteractorImpl autoRevokePermissionsInteractorImpl = (AutoRevokePermissionsInteractorImpl) ((ApplicationComponent) this.injector).autoRevokePermissionsInteractorProvider.get();
                // checkNotNull throws NullPointerException if the component's provider yields
                // null, so this case and the other checked ones never return null.
                Preconditions.checkNotNull(autoRevokePermissionsInteractorImpl);
                return autoRevokePermissionsInteractorImpl;
            case 1:
                // Returned without a null check, unlike the other component cases.
                return ((ApplicationComponent) this.injector).newPermissionsManager();
            case 2:
                IssueListener issueListener = (IssueListener) ((ApplicationComponent) this.injector).issueListenerProvider.get();
                Preconditions.checkNotNull(issueListener);
                return issueListener;
            case 3:
                MonitorProvider monitorProvider = (MonitorProvider) ((ApplicationComponent) this.injector).monitorProviderProvider.get();
                Preconditions.checkNotNull(monitorProvider);
                return monitorProvider;
            case 4:
                LicenseController licenseController = ((ApplicationComponent) this.injector).licenseController();
                Preconditions.checkNotNull(licenseController);
                return licenseController;
            default:
                // Nothing is cached, so every call constructs a new preferences object.
                Context context = (Context) ((DependencyProvider) this.injector).get();
                return new SynchronizationDatePreferences(context);
        }
    }
}
