package app.readiness;

/** One condition the app waits for at startup before it acts on the license. */
public interface ReadinessCheck {
    boolean isReady();
}
