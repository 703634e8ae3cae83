package com.evvania.scep.domain

/**
 * Single failure type for enrollment; the cause is kept when one is given.
 */
class CertificateEnrollmentException(
    message: String,
    ex: Exception,
) : Exception(message, ex) {

    constructor(message: String) : super(message)

    constructor(ex: Exception) : super(ex)
}
