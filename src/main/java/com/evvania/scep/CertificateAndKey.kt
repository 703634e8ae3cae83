/*
 * Successful SCEP outcome: the issued certificate, possibly null, and its private key.
 */
package com.evvania.scep

import java.security.PrivateKey
import java.security.cert.Certificate

class CertificateAndKey(val certificate: Certificate?, val privateKey: PrivateKey) : ScepBase()
