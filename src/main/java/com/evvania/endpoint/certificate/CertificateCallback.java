/*
 * Declares an empty callback interface for certificate code, with no methods.
 */
package com.evvania.endpoint.certificate;

public interface CertificateCallback {
}
