/*
 * Result of a compromised-accounts lookup: an error code plus the breaches found. toString turns
 * it into either a one-line error message or a bracketed list of breaches.
 */
package com.norsavia.compromised_accounts.impl;

import compromisedaccounts.Breach;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import java.util.HashMap;

@NotObfuscated
public class ResponseImpl {

    /**
     * A static table shared by all instances, mapping known error codes to readable text; codes
     * not found here are printed in hex instead.
     */
    public final static HashMap<Integer, String> ERROR_MESSAGES = new HashMap<>();

    static {
        ERROR_MESSAGES.put(0x8000004B, "Connection failed");
        ERROR_MESSAGES.put(0x80000063, "Compromised Accounts service is not ready");
    }

    public final int errorCode;
    public final Breach[] breaches;

    public ResponseImpl(int errorCode, Breach[] breaches) {
        this.errorCode = errorCode;
        this.breaches = breaches;
    }

    public Breach[] getBreaches() {
        return breaches;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        String response;

        // A non-zero code takes precedence, and breaches is not read at all on that path.
        if (errorCode != 0) {
            if (ERROR_MESSAGES.containsKey(errorCode)) {
                response = "Response(CA): " + ERROR_MESSAGES.get(errorCode);
            } else {
                // Integer.toHexString prints the unsigned two's-complement form, so a negative
                // code shows as eight hex digits with no minus sign; for example, -1 prints as
                // ffffffff.
                response = "Response(CA): errorCode = " + Integer.toHexString(errorCode);
            }
        } else {
            StringBuilder builder = new StringBuilder();
            builder.append("Response(CA): ");

            int length = breaches.length;
            builder.append(length + " breach(es)");
            // Zero breaches gives "0 breach(es)." with no list. Otherwise the list opens with " ["
            // and the loop closes it with "]" after the last entry.
            builder.append((length == 0) ? "." : " [\n");

            for (int i = 0; i < length; i++) {
                builder.append(breaches[i].toString());
                builder.append(i == length - 1 ? "]" : ",\n");
            }

            response = builder.toString();
        }

        return response;
    }
}
