package com.norsavia.internal.cloudrequests;

/**
 * Cloud (KSN) reputation services the engine may query.
 */
public enum CloudServiceType {
    FR,
    V,
    CERTINFO,
    Z,
    S,
    P2P,
    CatM,
    TC,
    MLA,
    U
}
