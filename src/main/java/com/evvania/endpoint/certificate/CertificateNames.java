/*
 * Gives a certificate entry a name to display: its own name if it has one, otherwise the store's
 * alias for its type.
 */
package com.evvania.endpoint.certificate;

import com.evvania.libadminkit.CertificateEntry;

import java.util.List;

public abstract class CertificateNames {
    public static final int DEFAULT_VALUE = 0;

    static {
        // Reads the store constants so they are initialized together with this class.
        List<String> list = CertificateStore.MAIL_CERT_NAMES;
    }

    public static String getCertificateDisplayName(CertificateStore certificateStore, CertificateEntry certificateEntry) {
        String name = certificateEntry.name;
        // A null name and an empty name both fall through to the type alias.
        if (name != null && !name.isEmpty()) {
            return name;
        }
        return certificateStore.getAliasForType(certificateEntry.type);
    }
}
