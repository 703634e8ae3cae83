package com.norsavia.remoting;

/**
 * Thrown when a blocking call is made from a thread that must not wait for an answer.
 */
public class IllegalCallException extends RuntimeException {

    public IllegalCallException() {
        super("Blocking call on the dispatcher thread");
    }
}
