package injection;

import app.di.ComponentHolder;

/**
 * Checks on what the application component hands out. A null value fails at once with a
 * NullPointerException naming where it came from, instead of later where it is used.
 */
public final class Injector {
    public static final ComponentHolder daggerComponentsProvider = ComponentHolder.instance;

    private Injector() {
    }

    public static <T> T checkNotNull(T value) {
        if (value == null) {
            throw new NullPointerException();
        }
        return value;
    }

    /** For a value that a @Provides method returned. */
    public static <T> T checkProvided(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable @Provides method");
        }
        return value;
    }

    /** For a value read from a component to be injected into a member. */
    public static <T> T inject(T value) {
        return checkFromComponent(value);
    }

    public static <T> T checkFromComponent(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot return null from a non-@Nullable component method");
        }
        return value;
    }

    public static <T> T checkFromModule(T value) {
        return checkProvided(value);
    }
}
