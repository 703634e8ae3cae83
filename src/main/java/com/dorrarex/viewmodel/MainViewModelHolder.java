/*
 * Creates the one shared MainViewModel2 when the class is first loaded and wires it up. Its six
 * Lazy fields are filled from the application component, then a bases-update listener and a
 * settings subscriber are registered. Last, the view model is added as a listener on the antivirus
 * event repository. Loading this class requires KisMainIntents.appComponent to be set already.
 */
package com.dorrarex.viewmodel;

import app.core3.ApplicationComponent;
import app.dependency.LazyDependencyFactory;
import app.antivirus.AntivirusEventRepository;
import app.antivirus.rtp.SettingsChangeHandler;

import com.dorrarex.antivirus.AntivirusListenerRegistry;
import com.evvania.KisMainIntents;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.kmsshared.settings.Settings;

public abstract class MainViewModelHolder {

    public static final MainViewModel2 instance;

    static {
        MainViewModel2 mainViewModel2 = new MainViewModel2();
        // instance is assigned before any listener is registered, so a callback that reads
        // MainViewModelHolder.instance during this block sees the view model rather than null.
        instance = mainViewModel2;
        ApplicationComponent applicationComponent = KisMainIntents.appComponent;
        mainViewModel2.antivirusProvider = LazyDependencyFactory.memoize(applicationComponent.basesUpdaterProvider);
        mainViewModel2.settingsProvider = LazyDependencyFactory.memoize(applicationComponent.settingsProvider);
        mainViewModel2.statusProvider = LazyDependencyFactory.memoize(applicationComponent.licenseProvider);
        mainViewModel2.licenseStatusProvider = LazyDependencyFactory.memoize(applicationComponent::newSettingsHelper);
        mainViewModel2.eventBusProvider = LazyDependencyFactory.memoize(applicationComponent.antivirusEventRepositoryProvider);
        mainViewModel2.executorProvider = LazyDependencyFactory.memoize(applicationComponent.executorsProvider);
        // All six providers are set before this point because the next two statements resolve
        // settingsProvider and eventBusProvider through them.
        AntivirusListenerRegistry.addListener(new UpdateBasesListener());
        ((Settings) mainViewModel2.settingsProvider.get()).getUpdateSettings().getSubject().getAll().addSubscriber(new SettingsChangeHandler(mainViewModel2, 11));
        ((BaseKesEventRepository) ((AntivirusEventRepository) mainViewModel2.eventBusProvider.get())).addListener(mainViewModel2);
    }
}
