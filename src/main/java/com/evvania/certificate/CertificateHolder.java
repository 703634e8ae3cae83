package com.evvania.certificate;

import app.providers.ProviderFactory;

/**
 * One ProviderFactory, built with 16, shared by every reader of cache.
 */
public abstract class CertificateHolder {
    public static final ProviderFactory cache = new ProviderFactory(16);
}
