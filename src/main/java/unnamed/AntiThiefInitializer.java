package unnamed;

import com.dorrarex.kts.antitheft.AntiThiefFacade;

/**
 * Makes sure the anti-theft part is set up before each synchronisation pass, even when the pass
 * itself is disabled.
 */
public final class AntiThiefInitializer implements SyncControl {
    private final AntiThiefFacade facade;

    public AntiThiefInitializer(final AntiThiefFacade facade) {
        this.facade = facade;
    }

    @Override
    public final void prepare() {
        AntiThiefFacade.initialize(facade);
    }
}
