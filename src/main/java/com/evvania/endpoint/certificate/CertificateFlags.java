/*
 * Defines one integer constant, FLAG_NONE, whose value is zero.
 */
package com.evvania.endpoint.certificate;

public final class CertificateFlags {
    public static final int FLAG_NONE = 0;
}
