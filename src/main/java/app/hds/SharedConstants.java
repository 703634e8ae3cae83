/*
 * Holds one shared ProviderFactory, built with argument 11 when this class loads.
 */
package app.hds;

import app.providers.ProviderFactory;

public abstract class SharedConstants {
	public static final ProviderFactory defaultValue = new ProviderFactory(11);
}
