/*
 * Event object that carries a DecryptionState in a public final field, which is set once when the
 * event is constructed.
 */
package com.evvania.endpoint.decryption;

import unnamed.DecryptionState;
import unnamed.Event2;

public final class EndpointDecryptionStateChangedEvent implements Event2 {
    public final DecryptionState state;

    public EndpointDecryptionStateChangedEvent(DecryptionState decryptionState) {
        state = decryptionState;
    }
}
