package app.events;

/**
 * An event about the kiosk launcher, such as a change of its mode; the launcher event dispatcher
 * hands it to every registered handler.
 */
public abstract class LauncherEvent extends SettingsDefaults {
}
