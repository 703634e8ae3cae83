package com.evvania.libadminkit;

import java.io.Serializable;

/**
 * A certificate as the device stores it: its kind, its name (alias or server tag), the encoded
 * certificate, the encoded private key (may be null) and where it came from.
 */
public final class CertificateEntry implements Serializable {

    private static final long serialVersionUID = 1L;

    public final Certificate.Type type;
    public final String name;
    public final String certificate;
    public final String privateKey;
    public final Certificate.DistributionChannel distributionChannel;

    /** A certificate without a name, received from the Security Center. */
    public CertificateEntry(Certificate.Type type, String certificate, String privateKey) {
        this(type, null, certificate, privateKey, Certificate.DistributionChannel.SecurityCenterServer);
    }

    public CertificateEntry(Certificate.Type type, String name, String certificate, String privateKey) {
        this(type, name, certificate, privateKey, Certificate.DistributionChannel.SecurityCenterServer);
    }

    public CertificateEntry(Certificate.Type type, String name, String certificate, String privateKey,
            Certificate.DistributionChannel distributionChannel) {
        this.type = type;
        this.name = name;
        this.certificate = certificate;
        this.privateKey = privateKey;
        this.distributionChannel = distributionChannel;
    }

    @Override
    public String toString() {
        return "CertificateEntry{" + type + (name == null ? "" : ", " + name) + ", " + distributionChannel + '}';
    }
}
