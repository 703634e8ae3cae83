package com.dorrarex.kts.antitheft.remoting;

/** The anti-theft web service answered a request with a non-zero result code. */
public class ServerErrorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int error;

    public ServerErrorException(int error) {
        super("Server error " + error);
        this.error = error;
    }

    public int getError() {
        return error;
    }
}
