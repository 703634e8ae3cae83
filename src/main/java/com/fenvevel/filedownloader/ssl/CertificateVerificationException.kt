/*
 * Exception carrying only a message, with no cause attached.
 */
package com.fenvevel.filedownloader.ssl

class CertificateVerificationException(message: String) : Exception(message)
