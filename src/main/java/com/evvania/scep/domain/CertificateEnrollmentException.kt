/*
 * Exception type that wraps failures raised while enrolling or installing a certificate.
 */
package com.evvania.scep.domain

class CertificateEnrollmentException : Exception {

    constructor(message: String, ex: Exception) : super(message, ex)

    constructor(message: String) : super(message)

    constructor(ex: Exception) : super(ex)
}
