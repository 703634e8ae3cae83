package com.norsavia.remoting.protocol;

/**
 * Thrown when a value read from a message does not have the expected type tag or size.
 */
public class WrongCastException extends RuntimeException {

    public WrongCastException() {
        super("Unexpected value type in message");
    }
}
