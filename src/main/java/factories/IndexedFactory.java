package factories;

import com.fenvevel.remotecontrol.RemoteControlInfoProvider;

import javax.inject.Provider;

/**
 * Builds a state object of a feature component, chosen by id: 28 is the remote-control request
 * state, which starts empty. The dependency provider is handed on to the states that are built
 * from an application dependency.
 */
public final class IndexedFactory implements dagger.internal.Provider<Object> {
    public final Provider<?> dependencyProvider;
    public final int id;

    public IndexedFactory(Provider<?> dependencyProvider, int id) {
        this.dependencyProvider = dependencyProvider;
        this.id = id;
    }

    @Override
    public Object get() {
        if (id == 28) {
            return new RemoteControlInfoProvider();
        }
        throw new AssertionError(id);
    }
}
