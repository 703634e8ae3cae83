/*
 * Two outcomes of an endpoint decryption run, and only Success counts as successful.
 */
package com.evvania.endpoint.decryption;

public enum EndpointDecryptionFinishReason {
    Success,
    Error;

    public final boolean isSuccessful() {
        return this == Success;
    }
}
