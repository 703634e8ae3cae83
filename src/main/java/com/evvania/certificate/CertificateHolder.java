package com.evvania.certificate;

import A9.IndexedProvider;

/**
 * One IndexedProvider, built with 16, shared by every reader of cache.
 */
public abstract class CertificateHolder {
    public static final IndexedProvider cache = new IndexedProvider(16);
}
