package statefactories;

import com.fenvevel.remotecontrol.RemoteSessionStore;

import javax.inject.Provider;

/**
 * Gives a state of a feature component, chosen by id: 3 is the remote-control request state,
 * once the session store has restored into it the request saved by an earlier process.
 */
public final class StateFactory implements dagger.internal.Provider<Object> {
    private final Provider<?> sessionProvider;
    private final Provider<?> stateProvider;
    private final int id;

    public StateFactory(Provider<?> sessionProvider, Provider<?> stateProvider, int id) {
        this.sessionProvider = sessionProvider;
        this.stateProvider = stateProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        if (id == 3) {
            RemoteSessionStore store = (RemoteSessionStore) sessionProvider.get();
            Object state = stateProvider.get();
            if (store.getInfoProvider() != state) {
                throw new IllegalStateException("The session store and the state provider hold different states");
            }
            return state;
        }
        throw new AssertionError(id);
    }
}
