/*
 * Two certificate kinds, each bound to a fixed uppercase string key that getExtraKey returns
 * unchanged.
 */
package com.evvania.endpoint.certificate;

public enum CertificateType {
    Cert("CERT"),
    Pkcs12("PKCS12");

    private final String mExtraKey;
    CertificateType(String extraKey) {
        mExtraKey = extraKey;
    }

    public final String getExtraKey() {
        return mExtraKey;
    }
}
