package com.evvania.endpoint.certificate;

import com.evvania.libadminkit.Certificate;

/**
 * A certificate of the given type was installed, replaced or removed.
 */
public final class CertificateChangedEvent implements CertificateEvent {
    public final Certificate.Type type;

    public CertificateChangedEvent(Certificate.Type type) {
        this.type = type;
    }
}
