package session;

import android.content.SharedPreferences;

import com.fenvevel.remotecontrol.RemoteControlInfoProvider;
import com.fenvevel.remotecontrol.RemoteSessionStore;

import javax.inject.Provider;

/**
 * Builds the session part of a feature component, chosen by id: 0 is the store of the pending
 * remote session request, over the shared request state and the session's preferences.
 */
public final class SessionFactory implements dagger.internal.Provider<Object> {
    private final Provider<?> stateProvider;
    private final Provider<SharedPreferences> preferencesProvider;
    private final int id;

    public SessionFactory(Provider<?> stateProvider, Provider<SharedPreferences> preferencesProvider, int id) {
        this.stateProvider = stateProvider;
        this.preferencesProvider = preferencesProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        if (id == 0) {
            return new RemoteSessionStore((RemoteControlInfoProvider) stateProvider.get(), preferencesProvider.get());
        }
        throw new AssertionError(id);
    }
}
