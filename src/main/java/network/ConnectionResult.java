package network;

/**
 * The outcome of reading an HTTPS response: 0 with the body when the server answered 200, else a
 * negative code (-3 error status, -4 TLS failure, -5 no response, -6 timeout) with a message, and
 * the HTTP status where one was received.
 */
public final class ConnectionResult {
    public final int code;
    public final String message;
    public final Integer httpStatus;

    public ConnectionResult(int code, String message, Integer httpStatus) {
        this.code = code;
        this.message = message;
        this.httpStatus = httpStatus;
    }

    @Override
    public String toString() {
        return "ConnectionResult(code=" + code + ", message=" + message + ", httpStatus=" + httpStatus + ")";
    }
}
