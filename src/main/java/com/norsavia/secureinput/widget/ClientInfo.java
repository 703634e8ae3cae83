/*
 * Memberless type for the input client; SecureInputManager casts it to SafeEditText before sending
 * keys.
 */
package com.norsavia.secureinput.widget;

public interface ClientInfo {
}
