package app.util2;

/**
 * Switches fixed when the application is built. The shared services read {@link #enabled} when
 * their context is set up.
 */
public final class BuildFlags {
    /** The shared services are part of every build and run whenever the application runs. */
    public static final boolean enabled = true;

    private BuildFlags() {
    }
}
