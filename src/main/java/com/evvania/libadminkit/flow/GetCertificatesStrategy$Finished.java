/*
 * Completion event whose getCertificate returns the certificate or throws the failure.
 */
package com.evvania.libadminkit.flow;

import java.io.IOException;

import unnamed.Event2;
import unnamed.CertificateData;

public interface GetCertificatesStrategy$Finished extends Event2 {
    CertificateData getCertificate() throws IOException;

}
