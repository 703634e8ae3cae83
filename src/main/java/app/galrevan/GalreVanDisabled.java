package app.galrevan;

/**
 * Managed configurations were switched off.
 */
public final class GalreVanDisabled implements GalreVanState {
    public static final GalreVanDisabled INSTANCE = new GalreVanDisabled();

    private GalreVanDisabled() {
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
