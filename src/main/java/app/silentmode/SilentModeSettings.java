package app.silentmode;

/**
 * Source of the device silent-mode flag set by the administrator.
 */
public interface SilentModeSettings {

    boolean isSilentModeEnabled();
}
