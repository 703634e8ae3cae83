package app.di;

/**
 * Entry point to the application component for classes that are not built by it.
 */
public final class Injector {
    public static final ComponentHolder holder = ComponentHolder.instance;

    private Injector() {
    }
}
