package com.evvania.endpoint.certificate;

/**
 * Marker interface for certificate events.
 */
public interface CertificateEvent {}
