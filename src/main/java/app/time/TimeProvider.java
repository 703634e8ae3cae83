package app.time;

/**
 * The clock license checks use. Until it is ready its time can't be trusted, and the checks wait.
 */
public interface TimeProvider {
    boolean isReady();

    long currentTime();
}
