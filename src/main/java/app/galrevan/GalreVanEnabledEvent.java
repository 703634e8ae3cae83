package app.galrevan;

/**
 * Managed configurations were switched on.
 */
public final class GalreVanEnabledEvent implements GalreVanState {
    public static final GalreVanEnabledEvent INSTANCE = new GalreVanEnabledEvent();

    private GalreVanEnabledEvent() {
    }

    @Override
    public boolean isActive() {
        return true;
    }
}
