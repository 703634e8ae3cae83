/*
 * Holds one shared ProviderFactory that CertificateManagerProvider uses as its settingsControl
 * dependency.
 */
package com.evvania.endpoint.certificate;

import app.providers.ProviderFactory;

public abstract class CertificateDefaults {
    public static final ProviderFactory DEFAULT_CONFIG = new ProviderFactory(17);
}
