/*
 * Holds one ProviderFactory, shared through a static field and created when the class loads.
 */
package app.galrevan;

import app.providers.ProviderFactory;

public abstract class GalreVanConstants {
  public static final ProviderFactory executor = new ProviderFactory(8);
}
