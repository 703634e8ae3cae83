package app.antivirus;

import app.core3.ApplicationComponent;

import javax.inject.Provider;

/**
 * Hands out one dependency of the application component, chosen by id. Id 0 is the report
 * queue, id 1 the toasts helper and id 29 the event repository of the APK downloader; id 5 is
 * the report queue of the managed-configuration feedback, id 25 the SCEP certificate
 * interactor, id 26 the repository of server-connection state events; id 27 is the
 * accessibility updater of the wizard's accessibility steps; id 17 is the DNS connectivity check.
 */
public final class ComponentSwitchingProvider implements Provider<Object> {
    public final ApplicationComponent component;
    public final int id;

    public ComponentSwitchingProvider(ApplicationComponent component, int id) {
        this.component = component;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 0:
                return component.reportEventQueueProvider.get();
            case 1:
                return component.silentModeHelperProvider.get();
            case 5:
                return component.reportEventQueueProvider.get();
            case 17:
                return component.dnsConnectivityControllerProvider.get();
            case 25:
                return component.scepCertificateInteractorProvider.get();
            case 26:
                return component.lanvaViaStateChangedEventRepositoryProvider.get();
            case 27:
                return component.accessibilityProvider.get();
            case 29:
                return component.downloadEventsProvider.get();
            default:
                throw new IllegalArgumentException("Unknown dependency id: " + id);
        }
    }
}
