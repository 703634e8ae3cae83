package com.evvania.endpoint.certificate;

import com.evvania.libadminkit.Certificate;

/**
 * The user finished installing a certificate of the given type in the system store.
 */
public final class CertificateInstalledEvent implements CertificateEvent {
    public final Certificate.Type certificateType;

    public CertificateInstalledEvent(Certificate.Type certificateType) {
        this.certificateType = certificateType;
    }
}
