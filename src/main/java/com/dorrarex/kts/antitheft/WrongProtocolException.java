package com.dorrarex.kts.antitheft;

/** The anti-theft web service answered with something that is not the expected JSON. */
public class WrongProtocolException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public WrongProtocolException(Throwable cause) {
        super(cause);
    }

    public WrongProtocolException(String message) {
        super(message);
    }
}
