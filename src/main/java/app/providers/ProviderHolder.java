package app.providers;

/**
 * These are shared factories. Kind 0 yields an AppInfoProvider, and kind 1 yields a
 * BackgroundExecutor.
 */
public abstract class ProviderHolder {

    public static final ProviderFactory primaryFactory = new ProviderFactory(0);

    public static final ProviderFactory secondaryFactory = new ProviderFactory(1);
}
