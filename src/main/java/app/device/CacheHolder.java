/*
 * Holds one static ProviderFactory, created with the argument 10 when the class loads and shared
 * by every caller.
 */
package app.device;

import app.providers.ProviderFactory;

public abstract class CacheHolder {
    public static final ProviderFactory CACHE = new ProviderFactory(10);
}
