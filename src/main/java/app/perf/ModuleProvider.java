/*
 * A single provider class serves seven different objects from one MonitorSession, chosen by
 * providerId. Ids 0, 4 and 5 return process-wide singletons: PerformanceConfig,
 * RemoteConfigManager and SessionManager. Ids 1 to 3 and every other id return fields held by the
 * session. Every result passes a not-null check before it is returned.
 */
package app.perf;

import com.google.firebase.inject.Provider;

import dagger.internal.Preconditions;

import app.core.MonitorSession;

import app.dependency.ProviderFactory;

import app.async.AsyncExecutor;
import app.executor.ExecutorProvider;

import perfconfig.PerformanceConfig;

import com.google.firebase.perf.config.RemoteConfigManager;
import com.google.firebase.perf.session.SessionManager;

public final class ModuleProvider implements ProviderFactory {
    public final int providerId;
    public final MonitorSession module;

    public ModuleProvider(MonitorSession monitorSession, int i) {
        this.providerId = i;
        this.module = monitorSession;
    }

    @Override
    public final Object get() {
        // Any id outside 0 to 5, negatives included, falls to the default branch and returns
        // secondResult.
        switch (this.providerId) {
            case 0:
                MonitorSession monitorSession = this.module;
                // getClass() is called only for its side effect: it throws NullPointerException
                // when module is null, even though the singleton needs nothing from it.
                monitorSession.getClass();
                PerformanceConfig instance = PerformanceConfig.getInstance();
                // checkNotNull throws NullPointerException with this message if getInstance()
                // returns null, so callers never receive null.
                Preconditions.checkNotNull(instance, "Cannot return null from a non-@Nullable @Provides method");
                return instance;
            case 1:
                // The stored field must hold an ExecutorProvider, or the cast throws
                // ClassCastException before the null check runs.
                ExecutorProvider executorProvider = (ExecutorProvider) this.module.executorProvider;
                Preconditions.checkNotNull(executorProvider, "Cannot return null from a non-@Nullable @Provides method");
                return executorProvider;
            case 2:
                AsyncExecutor asyncExecutor = (AsyncExecutor) this.module.asyncExecutor;
                Preconditions.checkNotNull(asyncExecutor, "Cannot return null from a non-@Nullable @Provides method");
                return asyncExecutor;
            case 3:
                // Case 3 returns firstResult and the default branch returns secondResult; both
                // must be Providers.
                Provider configResolver = (Provider) this.module.firstResult;
                Preconditions.checkNotNull(configResolver, "Cannot return null from a non-@Nullable @Provides method");
                return configResolver;
            case 4:
                MonitorSession monitorSession2 = this.module;
                monitorSession2.getClass();
                RemoteConfigManager instance2 = RemoteConfigManager.getInstance();
                Preconditions.checkNotNull(instance2, "Cannot return null from a non-@Nullable @Provides method");
                return instance2;
            case 5:
                MonitorSession monitorSession3 = this.module;
                monitorSession3.getClass();
                SessionManager instance3 = SessionManager.getInstance();
                Preconditions.checkNotNull(instance3, "Cannot return null from a non-@Nullable @Provides method");
                return instance3;
            default:
                Provider secondResult = (Provider) this.module.secondResult;
                Preconditions.checkNotNull(secondResult, "Cannot return null from a non-@Nullable @Provides method");
                return secondResult;
        }
    }
}
