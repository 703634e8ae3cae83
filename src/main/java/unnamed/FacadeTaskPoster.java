package unnamed;

import com.dorrarex.kts.antitheft.AntiThiefFacade;

import java.util.Set;

/**
 * Parks work of the anti-theft part that needs the network while there is none; the parked tasks
 * run again once the network is back. Nothing is parked after the part has stopped.
 */
public final class FacadeTaskPoster implements TaskScheduler {
    private final AntiThiefFacade facade;

    public FacadeTaskPoster(final AntiThiefFacade facade) {
        this.facade = facade;
    }

    @Override
    @SuppressWarnings("unchecked")
    public final void schedule(final Runnable runnable) {
        synchronized (facade) {
            final Set<Runnable> tasks = AntiThiefFacade.getTasks(facade);
            if (tasks != null) {
                tasks.add(runnable);
            }
        }
    }
}
