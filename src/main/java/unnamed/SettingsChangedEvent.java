package unnamed;

/**
 * Posted on the application's event bus when settings that the licence depends on may have
 * changed, so that listeners read them again.
 */
public final class SettingsChangedEvent {
    @Override
    public String toString() {
        return "SettingsChanged";
    }
}
