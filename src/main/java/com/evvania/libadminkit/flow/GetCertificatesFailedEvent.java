/*
 * Failed outcome of a certificate request. getCertificate rethrows the stored IOException, so
 * callers that read the outcome receive the error where a successful outcome would return data.
 */
package com.evvania.libadminkit.flow;

import java.io.IOException;

import unnamed.CertificateData;

class GetCertificatesFailedEvent implements GetCertificatesStrategy$Finished {
    private GetCertificatesStrategy strategy;
    private IOException error;

    GetCertificatesFailedEvent(GetCertificatesStrategy s, IOException e) {
        this.strategy = s;
        this.error = e;
    }

    @Override
    public final CertificateData getCertificate() throws IOException {
        throw error;
    }


}
