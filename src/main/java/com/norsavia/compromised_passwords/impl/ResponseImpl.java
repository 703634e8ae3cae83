/*
 * Result of a compromised-password lookup: an error code and an array of count providers. toString
 * renders it as an error message, a not-found notice or the total leak count.
 */
package com.norsavia.compromised_passwords.impl;

import breach.check.PwnCountProvider;

import com.dorrarex.components.utils.annotations.NotObfuscated;

import app.text.AlarmEventUtils;

import java.util.HashMap;

@NotObfuscated
public class ResponseImpl {

    /**
     * The same two codes as the account response, with the service name changed; unknown codes
     * fall back to hex.
     */
    public final static HashMap<Integer, String> ERROR_MESSAGES = new HashMap<>();

    static {
        ERROR_MESSAGES.put(0x8000004B, "Connection failed");
        ERROR_MESSAGES.put(0x80000063, "Compromised Passwords service is not ready");
    }

    public final int errorCode;
    public final PwnCountProvider[] breaches;

    public ResponseImpl(int errorCode, PwnCountProvider[] breaches) {
        this.errorCode = errorCode;
        this.breaches = breaches;
    }

    public PwnCountProvider[] getBreaches() {
        return breaches;
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        String response;

        if (errorCode != 0) {
            if (ERROR_MESSAGES.containsKey(errorCode)) {
                response = "Response(CP): " + ERROR_MESSAGES.get(errorCode);
            } else {
                response = "Response(CP): errorCode = " + Integer.toHexString(errorCode);
            }
        } else {
            StringBuilder builder = new StringBuilder();
            // Only the first entry decides the not-found case: a count below 1 there gives the
            // fixed message whatever later entries hold. On this path the array needs at least one
            // element.
            if (breaches[0].getPwnCount() < 1) {
                // The builder created above is replaced by the one newBuilder returns for this
                // message; only its toString is used below.
                builder = AlarmEventUtils.newBuilder("Response(CP): This password wasn't found in leaked set");
            } else {
                int count = breaches.length;
                // The counts are summed as a long, so adding many large int counts cannot
                // overflow. For example, counts 3 and 4 give "leaked at least 7 times", and a
                // single count of 1 gives "1 time".
                long pwnCount = 0;
                for (int i = 0; i < count; i++) {
                    pwnCount += breaches[i].getPwnCount();
                }
                builder.append("Response(CP): specified password leaked at least ");
                builder.append(pwnCount);
                builder.append((pwnCount == 1) ? " time" : " times");
            }
            response = builder.toString();
        }

        return response;
    }
}
