/*
 * Names the two certificate encodings the installer accepts, each paired with the intent extra key
 * under which its bytes go to the system installer.
 */
package com.evvania.endpoint.certificate;

/**
 * Формат сертификата для установки.
 */
public enum CertificateFormat {
    Cert("CERT"),
    Pkcs12("PKCS12");

    CertificateFormat(String extraKey) {
        mExtraKey = extraKey;
    }

    public String getExtraKey() {
        return mExtraKey;
    }

    private final String mExtraKey;
}
