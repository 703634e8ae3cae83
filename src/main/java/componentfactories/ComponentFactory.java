package componentfactories;

import android.content.Context;

import com.fenvevel.remotecontrol.RemoteControlFacadeImpl;
import com.fenvevel.remotecontrol.RemoteSessionConnectionStateHolder;
import com.fenvevel.remotecontrol.RemoteSessionRequestDependencies;

import javax.inject.Provider;

/**
 * Builds a part of a feature component from six providers, chosen by id:
 * <ul>
 * <li>6: the remote-control facade, from the context, the sync starter, the session store, the
 * connection state, the endpoint state and the background dispatcher;</li>
 * <li>7: the dependencies of the remote session request screen, from the reset handler, the
 * context, the licence controller, the clock, the notification manager and the dispatcher.</li>
 * </ul>
 */
public final class ComponentFactory implements dagger.internal.Provider<Object> {
    private final Provider<?> first;
    private final Provider<?> second;
    private final Provider<?> third;
    private final Provider<?> fourth;
    private final Provider<?> fifth;
    private final Provider<?> sixth;
    private final int id;

    public ComponentFactory(Provider<?> first, Provider<?> second, Provider<?> third, Provider<?> fourth,
            Provider<?> fifth, Provider<?> sixth, int id) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.id = id;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object get() {
        switch (id) {
            case 6:
                return new RemoteControlFacadeImpl((Context) first.get(), second, third,
                        (Provider<RemoteSessionConnectionStateHolder>) fourth, fifth, sixth);
            case 7:
                return new RemoteSessionRequestDependencies(first, second, third, fourth, fifth, sixth);
            default:
                throw new AssertionError(id);
        }
    }
}
