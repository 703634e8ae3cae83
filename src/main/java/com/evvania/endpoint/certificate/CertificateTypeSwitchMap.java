/*
 * Maps each Certificate.Type ordinal to a fixed case number, 1 for Common through 5 for AfwServer,
 * so that switch statements can branch on it. Any constant not listed keeps 0.
 */
package com.evvania.endpoint.certificate;

import com.evvania.libadminkit.Certificate;

/**
 * Switch table for certificate types.
 */
public abstract class CertificateTypeSwitchMap {
    public static final int[] $SwitchMap$com$kms$libadminkit$Certificate$Type = new int[Certificate.Type.values().length];

    static {
        // Each entry sits in its own try, so a constant missing from the runtime enum fails only
        // its own entry. For example, if Mail were absent, Common, VPN, AfwClient and AfwServer
        // would still map to 1, 2, 4 and 5.
        try {
            $SwitchMap$com$kms$libadminkit$Certificate$Type[Certificate.Type.Common.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Certificate$Type[Certificate.Type.VPN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Certificate$Type[Certificate.Type.Mail.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Certificate$Type[Certificate.Type.AfwClient.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$kms$libadminkit$Certificate$Type[Certificate.Type.AfwServer.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
    }
}
