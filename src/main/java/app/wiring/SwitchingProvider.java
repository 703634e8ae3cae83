/*
 * Builds one of three objects from four dependency providers, chosen by providerId: an adapter
 * wrapping the EULA manager for id 0, an HdsSyncer for id 1, or a NetworkEnabler for any other id.
 * Each case reads the four providers in order and casts them to the types it needs, so the
 * providers must match the id.
 */
package app.wiring;

import app.dependencies.DependencyProvider;
import app.lanvavia.EventBus;
import eula.EulaManager;
import app.dependency.LazyDependencyFactory;
import app.dependency.ProviderFactory;
import app.featureflags.FeatureFlagChecker;
import app.hds.HdsSyncTask;
import app.hds2.HdsSyncer;
import app.hds2.WorkspaceUpdater;
import javax.inject.Provider;
import app.support.DelegatingAdapter;
import app.wifi.state.NetworkEnabler;

import android.content.Context;

import com.evvania.analytics.application.actions.Analytics;
import com.evvania.endpoint.EndpointServiceStateController;
import com.evvania.endpoint.androidforwork.WorkProfileInfo;
import com.evvania.events.BaseKesEventRepository;
import com.evvania.events.KeyedEventRepositoryImpl;
import com.evvania.kmsshared.settings.Settings;

/**
 * Provider that builds one of several objects.
 *
 * The integer passed to the constructor selects which instantiation path
 * {@link #get()} runs.
 */
public final class SwitchingProvider implements ProviderFactory {

    public final DependencyProvider firstDependency;
    public final DependencyProvider secondDependency;
    public final DependencyProvider thirdDependency;
    public final DependencyProvider fourthDependency;
    /**
     * Selects the branch in get; every value other than 0 and 1 goes to the NetworkEnabler branch.
     */
    public final int providerId;

    public SwitchingProvider(
            DependencyProvider firstDependency,
            DependencyProvider secondDependency,
            DependencyProvider thirdDependency,
            DependencyProvider fourthDependency,
            int providerId) {
        this.providerId = providerId;
        this.firstDependency = firstDependency;
        this.secondDependency = secondDependency;
        this.thirdDependency = thirdDependency;
        this.fourthDependency = fourthDependency;
    }

    @Override
    public Object get() {
        switch (providerId) {
            case 0: {
                // All four dependencies are resolved before any condition is checked, even when
                // the profile-owner test later skips most of the work.
                Settings settings = (Settings) firstDependency.get();
                WorkProfileInfo workProfileInfo = (WorkProfileInfo) secondDependency.get();
                EulaManager eulaManager = (EulaManager) thirdDependency.get();
                BaseKesEventRepository eventRepository = (KeyedEventRepositoryImpl) fourthDependency.get();

                DelegatingAdapter adapter = new DelegatingAdapter();
                // The adapter wraps the EULA manager and is returned on every path of this case,
                // whether or not a listener is registered.
                adapter.instance = eulaManager;

                // For a profile owner, no listener is added and no root state is reported.
                if (!workProfileInfo.isProfileOwner()) {
                    // The listener, from the app.actions package rather than this one, receives
                    // the adapter as its target, not the manager, with handler id 29.
                    eventRepository.addListener(new app.actions.SwitchingEventListener(adapter, 29));

                    // Root state is reported only once the EULA has been accepted.
                    if (eulaManager.isEulaAccepted()) {
                        boolean rooted = settings
                                .getApplicationControlSettings()
                                .getRootState()
                                .isRooted();
                        Analytics.DeviceManagement.RootState.setRooted(rooted);
                    }
                }
                return adapter;
            }

            case 1: {
                WorkspaceUpdater workspaceUpdater = (WorkspaceUpdater) firstDependency.get();
                FeatureFlagChecker featureFlagChecker = (FeatureFlagChecker) secondDependency.get();
                HdsSyncTask hdsSyncTask = (HdsSyncTask) thirdDependency.get();
                EndpointServiceStateController stateController =
                        (EndpointServiceStateController) fourthDependency.get();

                // The four dependencies go to HdsSyncer in the same order they were read.
                return new HdsSyncer(
                        workspaceUpdater,
                        featureFlagChecker,
                        hdsSyncTask,
                        stateController);
            }

            default: {
                Context context = (Context) firstDependency.get();
                // The second and fourth providers are passed wrapped by
                // LazyDependencyFactory.create rather than resolved here, while the context and
                // event bus are resolved right away.
                Provider settingsProvider = LazyDependencyFactory.create(secondDependency);
                EventBus eventBus = (EventBus) thirdDependency.get();
                Provider wifiManagerProvider = LazyDependencyFactory.create(fourthDependency);

                return new NetworkEnabler(
                        context,
                        settingsProvider,
                        eventBus,
                        wifiManagerProvider);
            }
        }
    }
}
