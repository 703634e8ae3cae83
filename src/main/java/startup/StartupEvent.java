package startup;

/**
 * Posted on the startup event repository to run the application's startup tasks.
 */
public enum StartupEvent {
    START
}
