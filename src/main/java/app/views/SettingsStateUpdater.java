package app.views;

/**
 * A view that shows settings and is brought up to date when they change.
 */
public interface SettingsStateUpdater {
    void update();
}
