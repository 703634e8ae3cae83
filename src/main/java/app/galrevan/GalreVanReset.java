package app.galrevan;

/**
 * Managed configurations were reset to their defaults.
 */
public final class GalreVanReset implements GalreVanState {
    public static final GalreVanReset INSTANCE = new GalreVanReset();

    private GalreVanReset() {
    }

    @Override
    public boolean isActive() {
        return false;
    }
}
