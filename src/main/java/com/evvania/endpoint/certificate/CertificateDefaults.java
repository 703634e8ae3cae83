package com.evvania.endpoint.certificate;

import providers.IndexedProvider;

public abstract class CertificateDefaults {
    /**
     * Created once when this class loads, and shared by every user.
     */
    public static final IndexedProvider DEFAULT_CONFIG = new IndexedProvider(17);
}
