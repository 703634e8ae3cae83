/*
 * Holds one shared ProviderFactory, built once at class load with the argument 25.
 */
package codecs;

import app.providers.ProviderFactory;

public abstract class CodecRegistry {
    public static final ProviderFactory defaultCodec = new ProviderFactory(25);
}
