package factories;

import android.app.Application;

import app.antivirus.AntivirusBasesUpdater;
import app.antivirus.AntivirusEventRepository;
import app.concurrency.ExecutorPair;
import app.license.LicenseController;

import com.evvania.antivirus.data.UpdateDatabaseRepository;
import com.evvania.antivirus.ui.UpdateDatabaseViewModel;
import com.evvania.kmsshared.NetworkAvailabilityChecker;
import com.evvania.kmsshared.settings.Settings;

import javax.inject.Provider;

/**
 * Builds a new view model of a screen from its dependencies' providers; {@link #id} names which:
 * <ul>
 * <li>5: the bases update screen (bases updater, licence, network, settings, antivirus events,
 * executors, application).</li>
 * </ul>
 */
public final class ViewModelDependencies implements dagger.internal.Provider<Object> {
    private final Provider<Object> basesUpdater;
    private final Provider<Object> licenseController;
    private final Provider<Object> networkChecker;
    private final Provider<Object> settings;
    private final Provider<Object> antivirusEvents;
    private final Provider<Object> executors;
    private final Provider<Object> application;
    private final int id;

    public ViewModelDependencies(Provider<Object> basesUpdater, Provider<Object> licenseController, Provider<Object> networkChecker,
                                 Provider<Object> settings, Provider<Object> antivirusEvents, Provider<Object> executors,
                                 Provider<Object> application, int id) {
        this.basesUpdater = basesUpdater;
        this.licenseController = licenseController;
        this.networkChecker = networkChecker;
        this.settings = settings;
        this.antivirusEvents = antivirusEvents;
        this.executors = executors;
        this.application = application;
        this.id = id;
    }

    @Override
    public Object get() {
        switch (id) {
            case 5:
                UpdateDatabaseRepository repository = new UpdateDatabaseRepository((Settings) settings.get(),
                        (AntivirusEventRepository) antivirusEvents.get(), (ExecutorPair) executors.get());
                return new UpdateDatabaseViewModel((Application) application.get(), repository,
                        (AntivirusBasesUpdater) basesUpdater.get(), (LicenseController) licenseController.get(),
                        (NetworkAvailabilityChecker) networkChecker.get());
            default:
                throw new AssertionError(id);
        }
    }
}
