/*
 * Holds one shared ProviderFactory built with argument 18, created once when the class
 * initializes.
 */
package com.evvania.files;

import app.providers.ProviderFactory;

public abstract class FileConstants {
    public static final ProviderFactory defaultMapper = new ProviderFactory(18);
}
