package com.dorrarex.kts.antitheft;

/** A persisted anti-theft queue holds data that cannot be read back. */
public class WrongSynchDataException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WrongSynchDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
