package app.startup;

/**
 * One of the things the application waits for at start, such as loaded settings or a ready
 * licence storage.
 */
public interface StartupCheck {

    boolean isReady();
}
