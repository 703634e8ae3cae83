/*
 * Three states of endpoint decryption: idle, running and finished.
 */
package com.evvania.endpoint.decryption;

public enum EndpointDecryptionStateType {
    Idle,
    Running,
    Finished
}
