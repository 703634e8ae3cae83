/*
 * Successful outcome of a certificate request, holding the certificate data that the strategy's
 * finish method received and returning it from getCertificate.
 */
package com.evvania.libadminkit.flow;

import unnamed.CertificateData;

class GetCertificatesSucceededEvent implements GetCertificatesStrategy$Finished {
    private GetCertificatesStrategy strategy;
    private CertificateData certificate;

    GetCertificatesSucceededEvent(GetCertificatesStrategy s, CertificateData result) {
        this.strategy = s;
        this.certificate = result;
    }

    @Override
    public final CertificateData getCertificate() {
        return certificate;
    }

}
