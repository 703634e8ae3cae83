package threats;

import app.antivirus2.ErrorReporterProvider;
import app.core3.ApplicationComponent;

import com.norsavia.antivirus.impl.AntivirusImpl;

import javax.inject.Provider;

/**
 * Gives the dependencies of the file threat removal by number, from the application component:
 * 0 the antivirus, 1 the error reporter, 2 the storage volume checker, 3 the work profile
 * manager, 4 the work profile info. Each get() asks the component again.
 */
public final class SwitchingProvider<T> implements Provider<T> {
    private final ApplicationComponent appComponent;
    private final int id;

    public SwitchingProvider(ApplicationComponent appComponent, int id) {
        this.appComponent = appComponent;
        this.id = id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public T get() {
        switch (id) {
            case 0:
                return (T) AntivirusImpl.getInstance();
            case 1:
                return (T) new ErrorReporterProvider();
            case 2:
                return (T) appComponent.storageVolumeCheckerProvider.get();
            case 3:
                return (T) appComponent.androidForWorkManagerProvider.get();
            case 4:
                return (T) appComponent.getWorkProfileInfo();
            default:
                throw new AssertionError(id);
        }
    }
}
