/*
 * Holds one ProviderFactory instance, created when the class loads, for shared static access.
 */
package app.update;

import app.providers.ProviderFactory;

public abstract class SharedLocks {
    public static final ProviderFactory lock = new ProviderFactory(28);
}
