package app.views;

/**
 * A view that shows the license and is brought up to date when it changes.
 */
public interface LicenseStateUpdater {
    void update();
}
