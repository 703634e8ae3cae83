package com.dorrarex.kts.antitheft;

import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;

/** The anti-theft web service could not be reached, or answered with an HTTP error. */
public class ConnectionProblemException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public ConnectionProblemException() {
        super("Connection problem");
        this.statusCode = -1;
    }

    public ConnectionProblemException(Throwable cause) {
        super(cause);
        this.statusCode = -1;
    }

    public ConnectionProblemException(StatusLine statusLine) {
        super(statusLine != null ? statusLine.toString() : "No status line");
        this.statusCode = statusLine != null ? statusLine.getStatusCode() : -1;
    }

    /** The HTTP status of the failed answer, or -1 when there was none. */
    public int getStatusCode() {
        return statusCode;
    }

    /** The service answered 503: it is down for maintenance. */
    public boolean isServiceUnderMaintenance() {
        return statusCode == HttpStatus.SC_SERVICE_UNAVAILABLE;
    }
}
